/*
 * Holds an official account's card api_ticket and the time it expires.
 */
package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 公众号的卡券接口临时票据api_ticket(agent_wx_refresh_api_ticket)，每个公众号一行
 */
@Data
public class AgentWXRefreshApiTicket {

    /** agent_wx_public_user_info.id */
    private Long publicId;

    private String apiTicket;

    private Date expireTime;
}
