/*
 * Query filter for payment orders with a single condition, equality on order_number; newCriteria
 * gives the generic base this concrete Criteria type.
 */
package com.brivinia.partner.platform.task.dao.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of order_pay.
 */
public class AutoOrderPayCriteria extends AbstractExample<AutoOrderPayCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andOrderNumberEqualTo(String value) {
            return addCriterion("order_number =", value, "orderNumber");
        }
    }
}
