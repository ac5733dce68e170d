/*
 * Sends a domain modification request for an authorized mini-program. The request object is
 * serialized with the injected ObjectMapper and posted as JSON to the modify_domain endpoint, with
 * the authorizer token appended to the URL unencoded. When the result flag is true the response
 * content is parsed into WXAppletDomainResp; otherwise null is returned.
 */
package com.brivinia.partner.platform.service.applet.impl;

import com.brivinia.partner.platform.common.HttpMinimalUtils;
import com.brivinia.partner.platform.common.JacksonUtils;
import com.brivinia.partner.platform.model.applet.req.WXAppletDomainReq;
import com.brivinia.partner.platform.model.applet.resp.WXAppletDomainResp;
import com.brivinia.partner.platform.service.applet.WXAppletDomainService;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WXAppletDomainServiceImpl implements WXAppletDomainService{

    private static final String URL_TEMPLATE = "https://api.weixin.qq.com/wxa/modify_domain?access_token=";

    @Autowired
    private ObjectMapper objectMapper;

    /**
     * 设置小程序服务器域名
     * @param req
     * @param authorizerAccessToken
     * @return
     */
    @Override
    public WXAppletDomainResp invokeModifyDomain(WXAppletDomainReq req, String authorizerAccessToken) {

        String url = URL_TEMPLATE + authorizerAccessToken;
        // The parameter order is request first and token second, the reverse of the code manager
        // methods.
        HttpEntity entity = new StringEntity(JacksonUtils.toJson(objectMapper, req), ContentType.APPLICATION_JSON);
        HttpMinimalUtils.RequestResult result = HttpMinimalUtils.post(url, entity);

        if (result.result) {
            return JacksonUtils.toObject(objectMapper, result.content, WXAppletDomainResp.class);
        }

        return null;
    }
}
