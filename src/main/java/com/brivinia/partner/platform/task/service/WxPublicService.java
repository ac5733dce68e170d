package com.brivinia.partner.platform.task.service;

import java.util.Date;

/**
 * 微信第三方平台：平台凭证、授权公众号的令牌和票据、公众号统计数据
 */
public interface WxPublicService {

    /**
     * 用存下的component_verify_ticket换取新的component_access_token
     */
    void refreshComponentAccessToken() throws Exception;

    /**
     * 用component_access_token获取新的预授权码pre_auth_code
     */
    void refreshPreAuthCode() throws Exception;

    /**
     * 用各授权公众号的authorizer_refresh_token刷新其authorizer_access_token；一个公众号失败不影响其他公众号
     */
    void refreshAccessToken();

    /**
     * 拉取各授权公众号这一天的关注、分享、阅读、消息数据，每个公众号存一行
     */
    void getWxStatistics(Date date);

    /**
     * 刷新各授权公众号的JS接口临时票据jsapi_ticket
     */
    void refreshJsapiTicket();

    /**
     * 刷新各授权公众号的卡券接口临时票据api_ticket
     */
    void refreshApiTicket();
}
