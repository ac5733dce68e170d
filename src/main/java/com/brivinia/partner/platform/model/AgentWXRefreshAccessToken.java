/*
 * Holds the third-party platform's credentials: the verify ticket, the component access token and
 * the pre-auth code, with the expiry times of the latter two.
 */
package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 微信第三方平台的凭证(agent_wx_refresh_access_token)：微信推送的component_verify_ticket，
 * 由它换得的component_access_token和预授权码pre_auth_code
 */
@Data
public class AgentWXRefreshAccessToken {

    private Long id;

    private String componentVerifyTicket;

    private String componentAccessToken;

    private Date componentExpireTime;

    private String preAuthCode;

    private Date preAuthCodeExpireTime;
}
