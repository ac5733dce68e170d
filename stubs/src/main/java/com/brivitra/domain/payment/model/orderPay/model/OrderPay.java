package com.brivitra.domain.payment.model.orderPay.model;

/**
 * Stand-in for the maker's payment domain (not served): the order_pay.status codes that the
 * poly-channel bill checks test and set.
 */
public class OrderPay {

    public enum Status {
        /** 已支付 */
        PAYSUCCESS((byte) 1),
        /** 已撤销 */
        REVOKED((byte) 2),
        /** 已退款 */
        REFUNDS((byte) 3),
        /** 部分退款 */
        SECTION((byte) 5);

        private final Byte code;

        Status(Byte code) {
            this.code = code;
        }

        public Byte getCode() {
            return code;
        }
    }
}
