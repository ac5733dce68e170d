/*
 * Declares bill-based checks of Alipay and WeChat orders for a day, plus per-record updates:
 * confirming a payment or refund transaction with its end time, fee rate and fee, and aligning a
 * channel's payment record with an order's status.
 */
package com.brivinia.partner.platform.task.service;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 账单核算：以下载的对账单核对本地订单、退款和交易流水
 */
public interface OrderCheckService {

    void aliOrderCheckBack(Date date);

    void wxOrderCheckBack(Date date);

    /**
     * 以账单确认订单的支付交易(order_transaction type 0)，记下手续费
     */
    void updateOrderTransaction(Long orderId, Date endTime, BigDecimal serviceRate, BigDecimal serviceFee);

    /**
     * 以账单确认退款的交易流水，记下手续费
     */
    void updateOrderTransactionByRefund(Long orderTransactionId, Date endTime, BigDecimal serviceRate, BigDecimal serviceFee);

    /**
     * 使订单在支付通道的记录(WEIXIN_PAY, ALI_PAY, CJ_PAY)与订单状态一致
     */
    void checkThirdOrderPay(String payEntry, Long orderId, Byte status);
}
