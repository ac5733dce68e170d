package com.brivitra.partner.platform.model;

import lombok.Data;

/**
 * 商户支付通道(pay_merchant_channel): a pay channel of a merchant and its signed flag
 */
@Data
public class InPayMerchantChannel {
    private Long id;

    private Long merchantId;

    private Integer payChannelId;

    private Byte isSigned;
}
