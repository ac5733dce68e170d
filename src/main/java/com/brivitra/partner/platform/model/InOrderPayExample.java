/*
 * Query builder for order_pay rows by order number, pay type, pay entry, a set of statuses or a
 * pay time range.
 */
package com.brivitra.partner.platform.model;

import com.brivinia.partner.platform.model.AbstractExample;

import java.util.Date;
import java.util.List;

/**
 * Example of order_pay.
 */
public class InOrderPayExample extends AbstractExample<InOrderPayExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andOrderNumberEqualTo(String value) {
            return addCriterion("order_number =", value, "orderNumber");
        }

        public Criteria andPayTypeEqualTo(Byte value) {
            // With the InOrderPay codes, andPayTypeEqualTo((byte) 5) selects pre-authorised
            // payments.
            return addCriterion("pay_type =", value, "payType");
        }

        public Criteria andPayEntryEqualTo(Byte value) {
            return addCriterion("pay_entry =", value, "payEntry");
        }

        public Criteria andStatusIn(List<Byte> values) {
            // Takes Byte values, for example Arrays.asList((byte) 1, (byte) 5) for paid and
            // partially refunded orders.
            return addCriterion("status in", values, "status");
        }

        public Criteria andPayTimeBetween(Date value1, Date value2) {
            // BETWEEN is inclusive at both ends.
            return addCriterion("pay_time between", value1, value2, "payTime");
        }
    }
}
