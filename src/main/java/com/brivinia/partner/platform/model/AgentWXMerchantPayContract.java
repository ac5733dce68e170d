package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * 商户的微信支付签约(agent_wx_merchant_pay_contract): the merchant's sub-merchant number (sub_mch_id)
 * under a WeChat Pay service provider (wx_isv_id)
 */
@Data
public class AgentWXMerchantPayContract {

    private Long id;

    private Long merchantId;

    private Long wxIsvId;

    private String subMchId;
}
