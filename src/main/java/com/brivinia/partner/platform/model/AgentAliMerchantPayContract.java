/*
 * Holds a merchant's Alipay app authorization: both tokens, their expiry values kept as strings,
 * the provider id and the last update time.
 */
package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 商户的支付宝应用授权(agent_ali_merchant_pay_contract)
 */
@Data
public class AgentAliMerchantPayContract {

    private Long id;

    private Long merchantId;

    private Long aliIsvId;

    private String appAuthToken;

    private String appRefreshToken;

    private String expiresIn;

    private String reExpiresIn;

    private Date updateTime;
}
