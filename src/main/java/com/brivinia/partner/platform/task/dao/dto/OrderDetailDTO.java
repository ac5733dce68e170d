/*
 * Holds an order's id and status code, with its refund count, time and amount.
 */
package com.brivinia.partner.platform.task.dao.dto;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 订单(order_pay)的状态和退款信息
 */
@Data
public class OrderDetailDTO {

    private Long id;

    private Integer status;

    private Integer refundCount;

    private Date refundTime;

    private BigDecimal refundAmount;
}
