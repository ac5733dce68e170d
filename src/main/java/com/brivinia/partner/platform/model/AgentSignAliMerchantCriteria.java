/*
 * Builds conditions on Alipay sign-ups by an exact status and by a missing shop_id.
 */
package com.brivinia.partner.platform.model;

/**
 * Example of agent_sign_ali_merchant.
 */
public class AgentSignAliMerchantCriteria extends AbstractExample<AgentSignAliMerchantCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        /**
         * A null status throws at once instead of producing a condition.
         */
        public Criteria andStatusEqualTo(Integer value) {
            return addCriterion("status =", value, "status");
        }

        public Criteria andShopIdIsNull() {
            return addCriterion("shop_id is null");
        }
    }
}
