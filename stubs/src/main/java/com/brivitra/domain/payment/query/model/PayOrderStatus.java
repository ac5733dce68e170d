package com.brivitra.domain.payment.query.model;

/**
 * Stand-in for the maker's payment query model (not served): the order_pay.status values that
 * the bill checks test.
 */
public enum PayOrderStatus {

    /** 已退款 */
    REFUNDED((byte) 3),

    /** 部分退款 */
    PARTIAL_REFUNDED((byte) 5);

    private final Byte value;

    PayOrderStatus(Byte value) {
        this.value = value;
    }

    public Byte getValue() {
        return value;
    }
}
