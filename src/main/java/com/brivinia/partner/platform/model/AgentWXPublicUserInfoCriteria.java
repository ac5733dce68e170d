/*
 * Builds conditions that keep authorized accounts whose access token or refresh token is present.
 */
package com.brivinia.partner.platform.model;

/**
 * Example of agent_wx_public_user_info.
 */
public class AgentWXPublicUserInfoCriteria extends AbstractExample<AgentWXPublicUserInfoCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        /**
         * Added to the same group as andAuthorizerRefreshTokenIsNotNull, both conditions must
         * hold. Put in separate or() groups, either one is enough.
         */
        public Criteria andAuthorizerAccessTokenIsNotNull() {
            return addCriterion("authorizer_access_token is not null");
        }

        public Criteria andAuthorizerRefreshTokenIsNotNull() {
            return addCriterion("authorizer_refresh_token is not null");
        }
    }
}
