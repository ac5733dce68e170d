/*
 * Query filter for order transactions by order id and type; combining both selects, for example,
 * only the payment (type 0) or only the refund (type 1) transactions of one order.
 */
package com.brivinia.partner.platform.task.dao.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of order_transaction.
 */
public class AutoOrderTransactionCriteria extends AbstractExample<AutoOrderTransactionCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andOrderIdEqualTo(Long value) {
            return addCriterion("order_id =", value, "orderId");
        }

        public Criteria andTypeEqualTo(Byte value) {
            return addCriterion("type =", value, "type");
        }
    }
}
