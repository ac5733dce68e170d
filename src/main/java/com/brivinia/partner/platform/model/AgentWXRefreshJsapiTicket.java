/*
 * Holds an official account's jsapi_ticket and the time it expires.
 */
package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 公众号的JS接口临时票据jsapi_ticket(agent_wx_refresh_jsapi_ticket)，每个公众号一行
 */
@Data
public class AgentWXRefreshJsapiTicket {

    /** agent_wx_public_user_info.id */
    private Long publicId;

    private String jsapiTicket;

    private Date expireTime;
}
