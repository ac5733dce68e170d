/*
 * Holds one Alipay service provider's app id and its two keys; Lombok generates the accessors.
 */
package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * 支付宝服务商(agent_ali_isv)：应用ID、应用私钥(ali_key)和支付宝公钥(public_key)
 */
@Data
public class AgentAliIsv {

    private Long id;

    private String appid;

    private String aliKey;

    private String publicKey;
}
