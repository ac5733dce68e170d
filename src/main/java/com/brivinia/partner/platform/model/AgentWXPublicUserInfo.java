/*
 * Holds an official account that a merchant authorized: its app id, access token, refresh token
 * and the expiry time.
 */
package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 商户授权的微信公众号(agent_wx_public_user_info)
 */
@Data
public class AgentWXPublicUserInfo {

    private Long id;

    private Long merchantId;

    private String authorizerAppid;

    private String authorizerAccessToken;

    private String authorizerRefreshToken;

    private Date authorizerExpireTime;
}
