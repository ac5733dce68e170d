/*
 * Row of the payment order table as a Lombok @Data bean; amount is a BigDecimal, so money keeps an
 * exact decimal scale.
 */
package com.brivinia.partner.platform.task.dao.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 支付订单(order_pay)
 */
@Data
public class AutoOrderPay {

    private Long id;

    private String orderNumber;

    private Byte payEntry;

    private BigDecimal amount;

    private Long storeId;

    private Date createTime;
}
