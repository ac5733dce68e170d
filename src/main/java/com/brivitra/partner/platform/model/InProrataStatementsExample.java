/*
 * Query builder for prorata_statements rows that selects a merchant's lines of one month and type.
 * newCriteria gives AbstractExample this Criteria, and each method adds one equality and returns
 * it for chaining.
 */
package com.brivitra.partner.platform.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of prorata_statements.
 */
public class InProrataStatementsExample extends AbstractExample<InProrataStatementsExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andMerchantIdEqualTo(Long value) {
            return addCriterion("merchant_id =", value, "merchantId");
        }

        public Criteria andYearMonthEqualTo(Integer value) {
            // year_month is backquoted because MySQL reserves it.
            return addCriterion("`year_month` =", value, "yearMonth");
        }

        public Criteria andTypeEqualTo(Integer value) {
            return addCriterion("type =", value, "type");
        }
    }
}
