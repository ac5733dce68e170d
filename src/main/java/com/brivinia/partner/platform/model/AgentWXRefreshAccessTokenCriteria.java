/*
 * Builds conditions that keep the platform credential rows that have a verify ticket or an access
 * token.
 */
package com.brivinia.partner.platform.model;

/**
 * Example of agent_wx_refresh_access_token.
 */
public class AgentWXRefreshAccessTokenCriteria extends AbstractExample<AgentWXRefreshAccessTokenCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        /**
         * Both conditions take no value. In one group they require the ticket and the token to be
         * present together.
         */
        public Criteria andComponentVerifyTicketIsNotNull() {
            return addCriterion("component_verify_ticket is not null");
        }

        public Criteria andComponentAccessTokenIsNotNull() {
            return addCriterion("component_access_token is not null");
        }
    }
}
