/*
 * Query builder for agent_manager rows, with equality and inequality conditions on id, agent_id
 * and mobile_phone.
 */
package com.brivitra.partner.platform.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of agent_manager.
 */
public class InAgentManagerExample extends AbstractExample<InAgentManagerExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        /**
         * Chained as andMobilePhoneEqualTo(phone).andIdNotEqualTo(id), it matches rows with that
         * phone other than the row with the given id.
         */
        public Criteria andIdNotEqualTo(Long value) {
            return addCriterion("id <>", value, "id");
        }

        public Criteria andAgentIdEqualTo(Long value) {
            return addCriterion("agent_id =", value, "agentId");
        }

        /**
         * The <> form excludes one agent, and SQL inequality also drops rows whose agent_id is
         * NULL.
         */
        public Criteria andAgentIdNotEqualTo(Long value) {
            return addCriterion("agent_id <>", value, "agentId");
        }

        public Criteria andMobilePhoneEqualTo(String value) {
            return addCriterion("mobile_phone =", value, "mobilePhone");
        }
    }
}
