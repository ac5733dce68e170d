package com.brivitra.domain.shared.model;

/**
 * Stand-in for the maker's shared domain model (not served): pay type of order_pay.pay_type,
 * 1 scan pay (the payer scans the merchant's code), 2 micro pay (the cashier scans the payer's
 * code).
 */
public enum PayType {

    SCAN_PAY(1), MICRO_PAY(2);

    public final int value;

    PayType(int value) {
        this.value = value;
    }
}
