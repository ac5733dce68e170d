/*
 * Holds a payment order's entry and type codes, store and merchant user ids, order amount, paid-in
 * amount and status code.
 */
package com.brivinia.partner.platform.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 支付订单(order_pay)；storeUserId、merchantUserId为0表示非收银员收款
 */
@Data
public class AgentOrderPay {

    private Long id;

    private Byte payEntry;

    private Byte payType;

    private Long storeUserId;

    private Long merchantUserId;

    private BigDecimal amount;

    private BigDecimal paidInAmount;

    private Byte status;
}
