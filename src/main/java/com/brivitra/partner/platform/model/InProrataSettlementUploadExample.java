/*
 * Query builder for prorata_settlement_upload rows that filters only by status. newCriteria gives
 * AbstractExample this file's Criteria, whose single method adds the status equality and returns
 * it.
 */
package com.brivitra.partner.platform.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of prorata_settlement_upload.
 */
public class InProrataSettlementUploadExample extends AbstractExample<InProrataSettlementUploadExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andStatusEqualTo(Integer value) {
            return addCriterion("status =", value, "status");
        }
    }
}
