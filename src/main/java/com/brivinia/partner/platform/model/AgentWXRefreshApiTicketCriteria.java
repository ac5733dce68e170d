/*
 * Builds the condition that finds one account's api_ticket row by public_id.
 */
package com.brivinia.partner.platform.model;

/**
 * Example of agent_wx_refresh_api_ticket.
 */
public class AgentWXRefreshApiTicketCriteria extends AbstractExample<AgentWXRefreshApiTicketCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        /**
         * A null publicId throws a RuntimeException naming publicId.
         */
        public Criteria andPublicIdEqualTo(Long value) {
            return addCriterion("public_id =", value, "publicId");
        }
    }
}
