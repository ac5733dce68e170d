/*
 * Query filter for authorisation records, with equality conditions on sub_mch_id and ali_user_id;
 * each condition method returns a Criteria so calls can be chained.
 */
package com.brivinia.partner.platform.task.dao.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of auto_authorization_merchant_record.
 */
public class AutoAuthorizationMerchantRecordExample extends AbstractExample<AutoAuthorizationMerchantRecordExample.Criteria> {

    /**
     * Lets the generic base build criteria of this concrete Criteria type.
     */
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andSubMchIdEqualTo(String value) {
            return addCriterion("sub_mch_id =", value, "subMchId");
        }

        public Criteria andAliUserIdEqualTo(String value) {
            return addCriterion("ali_user_id =", value, "aliUserId");
        }
    }
}
