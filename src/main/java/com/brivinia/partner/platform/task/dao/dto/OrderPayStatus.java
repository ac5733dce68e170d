/*
 * Maps names to order_pay.status codes. getCode returns the stored number, so REFUNDED gives 3.
 */
package com.brivinia.partner.platform.task.dao.dto;

/**
 * 订单状态(order_pay.status 的取值，见 schema.sql)
 */
public enum OrderPayStatus {
    PAID(1),
    REFUNDED(3),
    REFUNDPROCESSING(4),
    PARTIAL_REFUNDED(5);

    private final int code;

    OrderPayStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
