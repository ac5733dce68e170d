/*
 * Identifies one trade of a merchant to transmit, by number and type.
 */
package com.brivinia.partner.platform.task.vo;

import lombok.Data;

/**
 * 要传输的一笔交易：type 0支付(number为订单号)，1退款(number为退款单号)
 */
@Data
public class PushTransOrderInfo {

    private Long merchantId;

    private String number;

    private Byte type;
}
