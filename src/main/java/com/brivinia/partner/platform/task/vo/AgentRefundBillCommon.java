/*
 * Subclass of AgentRefundBill that adds no fields or methods.
 */
package com.brivinia.partner.platform.task.vo;

import com.brivinia.partner.platform.model.AgentRefundBill;

public class AgentRefundBillCommon extends AgentRefundBill {
}
