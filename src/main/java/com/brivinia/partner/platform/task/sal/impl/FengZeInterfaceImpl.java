/*
 * Posts a sales upload request as JSON to the configured FengZe endpoint and maps the JSON reply
 * back into a response object.
 */
package com.brivinia.partner.platform.task.sal.impl;

import com.alibaba.fastjson.JSON;
import com.brivinia.partner.platform.task.sal.FengZeInterface;
import com.brivinia.partner.platform.task.sal.request.FengZeSalesUploadRequest;
import com.brivinia.partner.platform.task.sal.response.FengZeSalesUploadResponse;
import com.brivinia.partner.platform.task.utils.HttpService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class FengZeInterfaceImpl implements FengZeInterface {

    private static final Logger log = LoggerFactory.getLogger(FengZeInterfaceImpl.class);

    /**
     * Endpoint (setting fengze.url, by default the fixed address). The body is the request object
     * serialized to JSON.
     */
    @Value("${fengze.url: http://203.0.113.10:29933/SalesUpload.ashx}")
    private String url;


    /**
     * Serializes the request with fastjson and sends it through HttpService.sendPost. A send
     * exception is logged and turned into a null return, so callers must null-check; parsing
     * happens outside the try, so a parse error from the reply is not caught here.
     */
    @Override
    public FengZeSalesUploadResponse salesUpload(FengZeSalesUploadRequest fengZeSalesUploadRequest) {
        String params = JSON.toJSONString(fengZeSalesUploadRequest);
        log.info("fengze请求参数:{}", params);
        String res = null;
        try {
            res = HttpService.sendPost(url, params);
        } catch (Exception e) {
            log.error("请求异常", e);
            return null;
        }
        log.info("fengze响应结果:{}", res);
        return JSON.parseObject(res, FengZeSalesUploadResponse.class);
    }
}
