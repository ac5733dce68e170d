/*
 * Holds a merchant's Alipay sign-up record: the merchant id, status and shop id.
 */
package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * 支付宝签约商户(agent_sign_ali_merchant)，status见vo.Status
 */
@Data
public class AgentSignAliMerchant {

    private Long id;

    private Long merchantId;

    private Integer status;

    private String shopId;
}
