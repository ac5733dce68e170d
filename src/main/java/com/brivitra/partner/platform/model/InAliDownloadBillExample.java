/*
 * Query builder for ali_download_bill lines, filtering by completion time, order or trade number,
 * business type and refund number.
 */
package com.brivitra.partner.platform.model;

import com.brivinia.partner.platform.model.AbstractExample;

import java.util.Date;
import java.util.List;

/**
 * Example of ali_download_bill.
 */
public class InAliDownloadBillExample extends AbstractExample<InAliDownloadBillExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andEndTimeBetween(Date value1, Date value2) {
            // SQL BETWEEN includes both ends. A range from 00:00:00 to 23:59:59 covers one day,
            // while ending at the next 00:00:00 also takes lines finished exactly at midnight.
            return addCriterion("end_time between", value1, value2, "endTime");
        }

        public Criteria andOrderNumberEqualTo(String value) {
            return addCriterion("order_number =", value, "orderNumber");
        }

        public Criteria andOrderNumberIn(List<String> values) {
            // Matches any of the listed order numbers in one query.
            return addCriterion("order_number in", values, "orderNumber");
        }

        public Criteria andBusinessTypeEqualTo(String value) {
            return addCriterion("business_type =", value, "businessType");
        }

        public Criteria andTradeNoEqualTo(String value) {
            return addCriterion("trade_no =", value, "tradeNo");
        }

        public Criteria andRefundNumberEqualTo(String value) {
            return addCriterion("refund_number =", value, "refundNumber");
        }

        public Criteria andRefundNumberIsNull() {
            // Takes no value. Per InAliDownloadBill, refund lines carry a refund number, so this
            // filter excludes any line that has one.
            return addCriterion("refund_number is null");
        }
    }
}
