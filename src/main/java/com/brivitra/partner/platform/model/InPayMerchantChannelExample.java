/*
 * Query builder for pay_merchant_channel rows. newCriteria hands AbstractExample this file's
 * Criteria. Each of its methods adds an equality on merchant_id or pay_channel_id and returns the
 * same Criteria, so conditions chain.
 */
package com.brivitra.partner.platform.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of pay_merchant_channel.
 */
public class InPayMerchantChannelExample extends AbstractExample<InPayMerchantChannelExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andMerchantIdEqualTo(Long value) {
            return addCriterion("merchant_id =", value, "merchantId");
        }

        public Criteria andPayChannelIdEqualTo(Integer value) {
            return addCriterion("pay_channel_id =", value, "payChannelId");
        }
    }
}
