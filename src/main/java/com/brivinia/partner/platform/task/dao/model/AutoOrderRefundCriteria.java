/*
 * Query filter for refund orders with a single condition, equality on refund_order_number;
 * newCriteria gives the generic base this concrete Criteria type.
 */
package com.brivinia.partner.platform.task.dao.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of order_refund.
 */
public class AutoOrderRefundCriteria extends AbstractExample<AutoOrderRefundCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andRefundOrderNumberEqualTo(String value) {
            return addCriterion("refund_order_number =", value, "refundOrderNumber");
        }
    }
}
