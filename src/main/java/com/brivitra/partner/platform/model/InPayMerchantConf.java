package com.brivitra.partner.platform.model;

import lombok.Data;

/**
 * 商户支付配置(pay_merchant_conf): the pay channel a merchant takes for a pay entry and pay type
 */
@Data
public class InPayMerchantConf {
    private Long id;

    private Long merchantId;

    private Integer payChannelId;

    private Byte payEntry;

    private Byte payType;
}
