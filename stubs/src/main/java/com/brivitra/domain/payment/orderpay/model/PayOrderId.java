package com.brivitra.domain.payment.orderpay.model;

/**
 * Stand-in for the maker's payment domain (not served): the id of a pay order (order_pay.id).
 */
public class PayOrderId {

    private final Long id;

    public PayOrderId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
