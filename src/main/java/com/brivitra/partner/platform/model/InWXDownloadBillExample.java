/*
 * Query builder for wx_download_bill rows. It filters by time window, by one merchant order number
 * or a list of them, by WeChat order number, and by refund id or refund state. Each method adds
 * one condition to the Criteria that newCriteria creates and returns it for chaining.
 */
package com.brivitra.partner.platform.model;

import com.brivinia.partner.platform.model.AbstractExample;

import java.util.Date;
import java.util.List;

/**
 * Example of wx_download_bill.
 */
public class InWXDownloadBillExample extends AbstractExample<InWXDownloadBillExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andEndTimeBetween(Date value1, Date value2) {
            // SQL BETWEEN includes both ends, so a window from 00:00:00 to 23:59:59 also takes
            // lines that fall exactly on either bound.
            return addCriterion("end_time between", value1, value2, "endTime");
        }

        public Criteria andOrderNumberEqualTo(String value) {
            return addCriterion("order_number =", value, "orderNumber");
        }

        public Criteria andOrderNumberIn(List<String> values) {
            return addCriterion("order_number in", values, "orderNumber");
        }

        public Criteria andRefundStateIsNotNull() {
            // Payment lines carry no refund state, so this condition keeps only refund lines.
            return addCriterion("refund_state is not null");
        }

        public Criteria andRefundStateNotEqualTo(String value) {
            return addCriterion("refund_state <>", value, "refundState");
        }

        public Criteria andTradeNoEqualTo(String value) {
            return addCriterion("trade_no =", value, "tradeNo");
        }

        public Criteria andRefundIdEqualTo(String value) {
            return addCriterion("refund_id =", value, "refundId");
        }

        public Criteria andRefundIdIsNull() {
            return addCriterion("refund_id is null");
        }
    }
}
