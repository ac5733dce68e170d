/*
 * Calls the mini-program code management HTTP endpoints on behalf of an authorized account. Most
 * methods append the authorizer access token to a fixed URL and send a GET or a JSON POST through
 * HttpMinimalUtils. When the result flag is true, they parse the response content into the
 * matching response class with the injected ObjectMapper; otherwise they return null. Request
 * bodies come either from serializing a request object with that same mapper or from a JSON string
 * built by hand. No state is kept between calls apart from the injected mapper.
 */
package com.brivinia.partner.platform.service.applet.impl;

import com.brivinia.partner.platform.common.HttpMinimalUtils;
import com.brivinia.partner.platform.common.JacksonUtils;
import com.brivinia.partner.platform.model.applet.WXAppletChangeVisitstatusAction;
import com.brivinia.partner.platform.model.applet.req.WXAppletCommitCodeReq;
import com.brivinia.partner.platform.model.applet.req.WXAppletSubmitAuditReq;
import com.brivinia.partner.platform.model.applet.resp.WXAppletAuditStatusResp;
import com.brivinia.partner.platform.model.applet.resp.WXAppletBaseResp;
import com.brivinia.partner.platform.model.applet.resp.WXAppletCategoryResp;
import com.brivinia.partner.platform.model.applet.resp.WXAppletCommitCodeResp;
import com.brivinia.partner.platform.model.applet.resp.WXAppletPageConfigResp;
import com.brivinia.partner.platform.model.applet.resp.WXAppletSubmitAuditResp;
import com.brivinia.partner.platform.service.applet.WXAppletCodeManagerService;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WXAppletCodeManagerServiceImpl implements WXAppletCodeManagerService {

    /**
     * Every template ends in access_token=, and the token is appended exactly as given, with no
     * URL encoding in this class.
     */
    private static final String HOST = "https://api.weixin.qq.com/wxa";
    private static final String COMMIT_CODE_URL_TEMPLATE = HOST + "/commit?access_token=";
    private static final String GET_EXPERIENCE_QRCODE_URL_TEMPLATE = HOST + "/get_qrcode?access_token=";
    private static final String GET_CATEGORY_URL_TEMPLATE = HOST + "/get_category?access_token=";
    private static final String GET_PAGE_CONFIG_URL_TEMPLATE = HOST + "/get_page?access_token=";
    private static final String SUBMIT_AUDIT_URL_TEMPLATE = HOST + "/submit_audit?access_token=";
    private static final String GET_AUDIT_STATUS_URL_TEMPLATE = HOST + "/get_auditstatus?access_token=";
    private static final String RELEASE_URL_TEMPLATE = HOST + "/release?access_token=";
    private static final String CHANGE_VISITSTATUS_URL_TEMPLATE = HOST + "/change_visitstatus?access_token=";

    /**
     * The same mapper serializes requests and parses responses, so its inclusion and naming
     * settings shape both the JSON sent and the fields read.
     */
    @Autowired
    private ObjectMapper objectMapper;

    /**
     * 提交小程序代码
     * @param authorizerAccessToken
     * @param wxAppletCommitCodeReq
     * @return
     */
    @Override
    public WXAppletCommitCodeResp commitCode(String authorizerAccessToken, WXAppletCommitCodeReq wxAppletCommitCodeReq) {
        String url = COMMIT_CODE_URL_TEMPLATE + authorizerAccessToken;

        // The commit request object becomes the JSON body through JacksonUtils, so its serialized
        // field names are what the endpoint receives.
        HttpEntity entity = new StringEntity(JacksonUtils.toJson(objectMapper, wxAppletCommitCodeReq), ContentType.APPLICATION_JSON);

        HttpMinimalUtils.RequestResult result = HttpMinimalUtils.post(url, entity);

        // When the result flag is false the method returns null instead of throwing, so callers
        // must check for null.
        if (result.result) {
            return JacksonUtils.toObject(objectMapper, result.content, WXAppletCommitCodeResp.class);
        }

        return null;
    }

    /**
     * 获取体验小程序的体验二维码
     *
     * @param authorizerAccessToken
     * @return
     */
    @Override
    public InputStream getExperienceQrcode(String authorizerAccessToken) {
        return null;
    }

    /**
     * 获取授权小程序帐号的可选类目
     *
     * @param authorizerAccessToken
     * @return
     */
    @Override
    public WXAppletCategoryResp getCategory(String authorizerAccessToken) {

        String url = GET_CATEGORY_URL_TEMPLATE + authorizerAccessToken;

        // The category and page lookups are plain GETs whose only parameter is the token in the
        // URL.
        HttpMinimalUtils.RequestResult result = HttpMinimalUtils.get(url);
        if (result.result) {
            return JacksonUtils.toObject(objectMapper, result.content, WXAppletCategoryResp.class);
        }

        return null;
    }

    /**
     * 获取小程序的页面列表
     *
     * @param authorizerAccessToken
     * @return
     */
    @Override
    public WXAppletPageConfigResp getPageConfig(String authorizerAccessToken) {
        String url = GET_PAGE_CONFIG_URL_TEMPLATE + authorizerAccessToken;

        HttpMinimalUtils.RequestResult result = HttpMinimalUtils.get(url);
        if (result.result) {
            return JacksonUtils.toObject(objectMapper, result.content, WXAppletPageConfigResp.class);
        }

        return null;
    }

    /**
     * 将第三方提交的代码包提交审核
     *
     * @param authorizerAccessToken
     * @param wxAppletSubmitAuditReq
     * @return
     */
    @Override
    public WXAppletSubmitAuditResp submitAudit(String authorizerAccessToken, WXAppletSubmitAuditReq wxAppletSubmitAuditReq) {
        String url = SUBMIT_AUDIT_URL_TEMPLATE + authorizerAccessToken;

        // The audit request is serialized with the injected mapper and posted as JSON, following
        // the same flow as commitCode.
        HttpEntity entity = new StringEntity(JacksonUtils.toJson(objectMapper, wxAppletSubmitAuditReq),
                ContentType.APPLICATION_JSON);

        HttpMinimalUtils.RequestResult result = HttpMinimalUtils.post(url, entity);
        if (result.result) {
            return JacksonUtils.toObject(objectMapper, result.content, WXAppletSubmitAuditResp.class);
        }

        return null;
    }

    /**
     * 查询某个指定版本的审核状态
     *
     * @param authorizerAccessToken
     * @param auditid
     * @return
     */
    @Override
    public WXAppletAuditStatusResp getAuditStatus(String authorizerAccessToken, String auditid) {
        String url = GET_AUDIT_STATUS_URL_TEMPLATE + authorizerAccessToken;
        // auditid is concatenated without quotes, so a value of 12345 produces the body
        // {"auditid":12345}, a JSON number.
        HttpEntity entity = new StringEntity("{\"auditid\":" + auditid + "}",
                ContentType.APPLICATION_JSON);

        HttpMinimalUtils.RequestResult result = HttpMinimalUtils.post(url, entity);
        if (result.result) {
            return JacksonUtils.toObject(objectMapper, result.content, WXAppletAuditStatusResp.class);
        }

        return null;
    }

    /**
     * 发布已通过审核的小程序
     * @param authorizerAccessToken
     * @return
     */
    @Override
    public WXAppletBaseResp release(String authorizerAccessToken) {
        String url = RELEASE_URL_TEMPLATE + authorizerAccessToken;
        // The release endpoint receives an empty JSON object, since the token in the URL is its
        // only input.
        HttpEntity entity = new StringEntity("{}", ContentType.APPLICATION_JSON);

        HttpMinimalUtils.RequestResult result = HttpMinimalUtils.post(url, entity);
        if (result.result) {
            return JacksonUtils.toObject(objectMapper, result.content, WXAppletBaseResp.class);
        }

        return null;
    }

    /**
     * Posts a visit status change. The body is built by placing action's toString() text between
     * {"action": and }, with no quotes added, so that text appears verbatim.
     */
    @Override
    public WXAppletBaseResp changeVisitstatus(String authorizerAccessToken, WXAppletChangeVisitstatusAction action) {
        String url = CHANGE_VISITSTATUS_URL_TEMPLATE + authorizerAccessToken;
        HttpEntity entity = new StringEntity("{\"action\":" + action + "}", ContentType.APPLICATION_JSON);

        HttpMinimalUtils.RequestResult result = HttpMinimalUtils.post(url, entity);
        if (result.result) {
            return JacksonUtils.toObject(objectMapper, result.content, WXAppletBaseResp.class);
        }

        return null;
    }

    /**
     * Builds the service outside Spring and sets the private objectMapper by reflection, using
     * NON_NULL inclusion so that null request fields are left out of serialized JSON. Reflective
     * access to the private field works here because main runs inside the declaring class.
     */
    public static void main(String[] args) throws NoSuchFieldException, IllegalAccessException {
        WXAppletCodeManagerServiceImpl cservice = new WXAppletCodeManagerServiceImpl();
        Field field = cservice.getClass().getDeclaredField("objectMapper");
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        field.set(cservice, objectMapper);

        String refrushToken = "REFRESH_TOKEN_PLACEHOLDER";
    }
}
