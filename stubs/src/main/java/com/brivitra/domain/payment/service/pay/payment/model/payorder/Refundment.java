package com.brivitra.domain.payment.service.pay.payment.model.payorder;

/**
 * Stand-in for the maker's payment domain (not served): refund states, by the code stored in
 * order_refund.status.
 */
public class Refundment {

    public enum Status {
        PROCESSING(0),
        SUCCESS(1),
        FAILED(2);

        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static Status getStatusByCode(int code) {
            for (Status status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            throw new IllegalArgumentException("unknown refund status " + code);
        }
    }
}
