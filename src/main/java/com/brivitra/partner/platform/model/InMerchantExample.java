/*
 * Query builder for merchant rows by name, mobile phone, sub_mch_id or ali_user_id, with an
 * exclusion by id.
 */
package com.brivitra.partner.platform.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of merchant.
 */
public class InMerchantExample extends AbstractExample<InMerchantExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andIdNotEqualTo(Long value) {
            // Combined with an equality such as andNameEqualTo(name), it finds another merchant
            // with that name while skipping the row with this id.
            return addCriterion("id <>", value, "id");
        }

        public Criteria andSubMchIdEqualTo(String value) {
            // Passes the value straight to an exact equality on sub_mch_id, with no trimming or
            // case folding in the builder.
            return addCriterion("sub_mch_id =", value, "subMchId");
        }

        public Criteria andAliUserIdEqualTo(String value) {
            return addCriterion("ali_user_id =", value, "aliUserId");
        }

        public Criteria andNameEqualTo(String value) {
            return addCriterion("name =", value, "name");
        }

        public Criteria andMobilePhoneEqualTo(String value) {
            return addCriterion("mobile_phone =", value, "mobilePhone");
        }
    }
}
