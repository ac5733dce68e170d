/*
 * Query filter for transfer records, with equality conditions on merchant, transaction number,
 * type and transfer flag, plus a creation-time range; each method hands addCriterion the column
 * fragment, the value and the property name.
 */
package com.brivinia.partner.platform.task.dao.model;

import com.brivinia.partner.platform.model.AbstractExample;

import java.util.Date;

/**
 * Example of order_trans_record.
 */
public class AutoOrderTransRecordCriteria extends AbstractExample<AutoOrderTransRecordCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andMerchantIdEqualTo(Long value) {
            return addCriterion("merchant_id =", value, "merchantId");
        }

        public Criteria andTransactionNunberEqualTo(String value) {
            return addCriterion("transaction_nunber =", value, "transactionNunber");
        }

        public Criteria andTypeEqualTo(Byte value) {
            return addCriterion("type =", value, "type");
        }

        public Criteria andIsTransEqualTo(Byte value) {
            return addCriterion("is_trans =", value, "isTrans");
        }

        /**
         * Both bounds go into one condition, start first; SQL BETWEEN includes both ends, so a
         * day's first and last second select that whole day.
         */
        public Criteria andCreateTimeBetween(Date value1, Date value2) {
            return addCriterion("create_time between", value1, value2, "createTime");
        }
    }
}
