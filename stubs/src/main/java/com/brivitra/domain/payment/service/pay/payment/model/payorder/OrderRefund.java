package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Stand-in for the maker's payment domain (not served): one refund of a pay order (order_refund).
 */
public class OrderRefund {

    /**
     * The order_refund.status code a bill check sets on a refund the channel made.
     */
    public enum Status {
        SUCCESS(1);

        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final String refundOrderNumber;

    private final Date refundTime;

    private final BigDecimal refundAmount;

    private final Refundment.Status status;

    public OrderRefund(String refundOrderNumber, Date refundTime, BigDecimal refundAmount, Refundment.Status status) {
        this.refundOrderNumber = refundOrderNumber;
        this.refundTime = refundTime;
        this.refundAmount = refundAmount;
        this.status = status;
    }

    public String getRefundOrderNumber() {
        return refundOrderNumber;
    }

    public Date getRefundTime() {
        return refundTime;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public Refundment.Status getStatus() {
        return status;
    }
}
