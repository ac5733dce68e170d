package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * 微信支付服务商(agent_wx_isv): its app id, merchant number (mch_id) and API key (api_key), which
 * signs its WeChat Pay requests for its sub-merchants
 */
@Data
public class AgentWXIsv {

    private Long id;

    private String appid;

    private String mchId;

    private String apiKey;
}
