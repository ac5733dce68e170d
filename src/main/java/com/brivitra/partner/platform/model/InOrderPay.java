/*
 * Row type for order_pay, with its accessors from @Data. InOrderPayExample builds its filters on
 * payType, payEntry, status and payTime.
 */
package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 订单(order_pay): status 0 not paid, 1 paid, 2 closed, 3 refunded, 4 refund processing,
 * 5 partially refunded; payType 5 = pre-authorised (预授权) payment
 */
@Data
public class InOrderPay {
    private Long id;

    private String orderNumber;

    private Long merchantId;

    private Byte payEntry;

    private Byte payType;

    /**
     * The BigDecimal amounts should be compared with compareTo, because equals also compares
     * scale, so 1.0 and 1.00 are not equal.
     */
    private BigDecimal amount;

    private BigDecimal discount;

    private BigDecimal realPayAmount;

    private BigDecimal paidInAmount;

    private BigDecimal settlementTotalFee;

    private BigDecimal settlementRefundFee;

    private Byte status;

    private Integer refundCount;

    private BigDecimal refundAmount;

    private Date payTime;

    private Date createTime;

    private Date updateTime;
}
