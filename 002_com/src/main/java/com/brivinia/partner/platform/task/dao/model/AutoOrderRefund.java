package com.brivinia.partner.platform.task.dao.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 退款订单(order_refund)
 */
@Data
public class AutoOrderRefund {

    private Long id;

    private Long orderId;

    private String refundOrderNumber;

    private Byte payEntry;

    private BigDecimal refundAmount;

    private Long storeId;

    private Date createTime;
}
