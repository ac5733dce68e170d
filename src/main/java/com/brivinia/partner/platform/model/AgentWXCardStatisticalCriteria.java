/*
 * Builds conditions that find one account's card statistics row for one day by public_id and
 * ref_date.
 */
package com.brivinia.partner.platform.model;

import java.util.Date;

/**
 * Example of agent_wx_card_statistical.
 */
public class AgentWXCardStatisticalCriteria extends AbstractExample<AgentWXCardStatisticalCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andPublicIdEqualTo(Long value) {
            return addCriterion("public_id =", value, "publicId");
        }

        /**
         * Compares ref_date by equality, so the Date passed must match the stored value exactly
         * for the row to be found.
         */
        public Criteria andRefDateEqualTo(Date value) {
            return addCriterion("ref_date =", value, "refDate");
        }
    }
}
