/*
 * Holds an order's identifiers, insurance total and status codes; the statuses are boxed Byte
 * values, so each may be null.
 */
package com.brivinia.partner.platform.task.vo;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class ScenicAppletsOrder {

    private Long id;

    private String outOrderId;

    private String orderNum;

    //保险总计赔付金额
    private BigDecimal totalGuaranteeAmount;

    private Byte goodsStatus;
    private Byte payStatus;

    private Byte orderStatus;

    private Byte orderSecStatus ;
}
