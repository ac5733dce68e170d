/*
 * Builds the one condition on WeChat Pay merchant contracts, which keeps the rows that have a
 * sub_mch_id.
 */
package com.brivinia.partner.platform.model;

/**
 * Example of agent_wx_merchant_pay_contract.
 */
public class AgentWXMerchantPayContractCriteria extends AbstractExample<AgentWXMerchantPayContractCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        /**
         * Takes no value, so it is stored as a noValue criterion.
         */
        public Criteria andSubMchIdIsNotNull() {
            return addCriterion("sub_mch_id is not null");
        }
    }
}
