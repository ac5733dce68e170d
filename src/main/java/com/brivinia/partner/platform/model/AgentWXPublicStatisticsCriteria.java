/*
 * Builds conditions that locate one account's statistics row for a date by public_id and
 * statistics_date.
 */
package com.brivinia.partner.platform.model;

import java.util.Date;

/**
 * Example of agent_wx_public_statistics.
 */
public class AgentWXPublicStatisticsCriteria extends AbstractExample<AgentWXPublicStatisticsCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        /**
         * When both conditions are in one group they are AND-ed, so together they single out the
         * row for one account and one day.
         */
        public Criteria andPublicIdEqualTo(Long value) {
            return addCriterion("public_id =", value, "publicId");
        }

        public Criteria andStatisticsDateEqualTo(Date value) {
            return addCriterion("statistics_date =", value, "statisticsDate");
        }
    }
}
