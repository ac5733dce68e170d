package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentOrderPay;

/**
 * 支付订单(order_pay)
 */
public interface AgentOrderPayMapper {

    /**
     * 按主键写回订单的全部字段
     */
    int updateByPrimaryKey(AgentOrderPay record);
}
