/*
 * Query builder for pay_merchant_conf rows, picking a merchant's configuration by merchant, pay
 * entry and pay type. newCriteria gives AbstractExample this file's Criteria, and each of its
 * methods adds one column equality and returns that Criteria for chaining.
 */
package com.brivitra.partner.platform.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of pay_merchant_conf.
 */
public class InPayMerchantConfExample extends AbstractExample<InPayMerchantConfExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andMerchantIdEqualTo(Long value) {
            return addCriterion("merchant_id =", value, "merchantId");
        }

        public Criteria andPayEntryEqualTo(Byte value) {
            return addCriterion("pay_entry =", value, "payEntry");
        }

        public Criteria andPayTypeEqualTo(Byte value) {
            return addCriterion("pay_type =", value, "payType");
        }
    }
}
