/*
 * Builds conditions on merchant Alipay authorizations: by merchant, by the presence of both
 * tokens, and by update time.
 */
package com.brivinia.partner.platform.model;

import java.util.Date;

/**
 * Example of agent_ali_merchant_pay_contract.
 */
public class AgentAliMerchantPayContractCriteria extends AbstractExample<AgentAliMerchantPayContractCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        /**
         * A null merchant id throws a RuntimeException naming merchantId instead of adding a
         * condition.
         */
        public Criteria andMerchantIdEqualTo(Long value) {
            return addCriterion("merchant_id =", value, "merchantId");
        }

        public Criteria andAppRefreshTokenIsNotNull() {
            return addCriterion("app_refresh_token is not null");
        }

        public Criteria andAppAuthTokenIsNotNull() {
            return addCriterion("app_auth_token is not null");
        }

        /**
         * Takes no value. Placed in an or() group beside a group holding
         * andUpdateTimeLessThan(cutoff), it matches rows never updated as well as rows updated
         * before the cutoff.
         */
        public Criteria andUpdateTimeIsNull() {
            return addCriterion("update_time is null");
        }

        public Criteria andUpdateTimeLessThan(Date value) {
            return addCriterion("update_time <", value, "updateTime");
        }
    }
}
