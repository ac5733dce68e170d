/*
 * Fetches one payment order by its order number string.
 */
package com.brivinia.partner.platform.task.dao;

import com.brivinia.partner.platform.model.AgentOrderPay;

import org.apache.ibatis.annotations.Param;

public interface OrderCheckMapper {

    /**
     * 按订单号取支付订单，无订单时为null
     */
    AgentOrderPay obtainPayOrder(@Param("orderNumber") String orderNumber);
}
