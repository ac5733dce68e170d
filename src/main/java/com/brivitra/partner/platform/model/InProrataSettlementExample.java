/*
 * Query builder for prorata_settlement rows, the monthly rates keyed by merchant, agent and
 * sub-agent. Besides equality it offers not-equal tests on agent_id and sub_agent_id. Each method
 * adds one condition to the Criteria that newCriteria creates and returns it for chaining.
 */
package com.brivitra.partner.platform.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of prorata_settlement.
 */
public class InProrataSettlementExample extends AbstractExample<InProrataSettlementExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andMerchantIdEqualTo(Long value) {
            return addCriterion("merchant_id =", value, "merchantId");
        }

        public Criteria andAgentIdEqualTo(Long value) {
            return addCriterion("agent_id =", value, "agentId");
        }

        public Criteria andAgentIdNotEqualTo(Long value) {
            return addCriterion("agent_id <>", value, "agentId");
        }

        public Criteria andSubAgentIdEqualTo(Long value) {
            return addCriterion("sub_agent_id =", value, "subAgentId");
        }

        public Criteria andSubAgentIdNotEqualTo(Long value) {
            return addCriterion("sub_agent_id <>", value, "subAgentId");
        }

        public Criteria andYearMonthEqualTo(Integer value) {
            // The backticks keep year_month, a MySQL reserved word, usable as a column name.
            return addCriterion("`year_month` =", value, "yearMonth");
        }
    }
}
