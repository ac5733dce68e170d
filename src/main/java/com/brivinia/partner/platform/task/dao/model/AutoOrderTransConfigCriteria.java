/*
 * Query filter for transfer configurations with a single condition, equality on merchant_id;
 * newCriteria gives the generic base this concrete Criteria type.
 */
package com.brivinia.partner.platform.task.dao.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of order_trans_config.
 */
public class AutoOrderTransConfigCriteria extends AbstractExample<AutoOrderTransConfigCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andMerchantIdEqualTo(Long value) {
            return addCriterion("merchant_id =", value, "merchantId");
        }
    }
}
