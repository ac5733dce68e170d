/*
 * Query builder for prorata_amount_statistic rows by month, type, manager or parent manager, with
 * not-equal tests on merchant and agent. newCriteria gives AbstractExample this file's Criteria,
 * and each method adds one condition and returns that Criteria for chaining.
 */
package com.brivitra.partner.platform.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of prorata_amount_statistic.
 */
public class InProrataAmountStatisticExample extends AbstractExample<InProrataAmountStatisticExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andMerchantIdNotEqualTo(Long value) {
            return addCriterion("merchant_id <>", value, "merchantId");
        }

        public Criteria andManagerIdEqualTo(Long value) {
            return addCriterion("manager_id =", value, "managerId");
        }

        public Criteria andAgentIdNotEqualTo(Long value) {
            return addCriterion("agent_id <>", value, "agentId");
        }

        public Criteria andPManagerIdEqualTo(Long value) {
            return addCriterion("p_manager_id =", value, "pManagerId");
        }

        public Criteria andYearMonthEqualTo(Integer value) {
            // Backticks quote year_month, which MySQL reserves as an interval unit, so the
            // condition still parses as a column name.
            return addCriterion("`year_month` =", value, "yearMonth");
        }

        public Criteria andTypeEqualTo(Integer value) {
            return addCriterion("type =", value, "type");
        }
    }
}
