/*
 * Reads and updates an order's per-channel payment rows for WeChat, Alipay and Cj, each keyed by
 * the order id.
 */
package com.brivinia.partner.platform.task.dao;

import com.brivinia.partner.platform.task.vo.OrderAliPay;
import com.brivinia.partner.platform.task.vo.OrderCjPay;
import com.brivinia.partner.platform.task.vo.OrderWxPay;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * The channel's own row of an order (order_wx_pay, order_ali_pay, order_cj_pay), null when the
 * order has none, and its status update.
 */
public interface ThirdOrderPayCheckMapper {

    OrderWxPay selectOrderWxPayByOrderId(@Param("orderId") Long orderId);

    /**
     * Each update sets the channel's status and updateTime on the row with that order id. WeChat
     * takes a tradeState string, Alipay a tradeStatus string and the Cj row a Byte status.
     */
    int updateOrderWxPayStatusByOrderId(@Param("tradeState") String tradeState, @Param("updateTime") Date updateTime, @Param("orderId") Long orderId);

    OrderAliPay selectOrderAliPayByOrderId(@Param("orderId") Long orderId);

    int updateOrderAliPayStatusByOrderId(@Param("tradeStatus") String tradeStatus, @Param("updateTime") Date updateTime, @Param("orderId") Long orderId);

    OrderCjPay selectOrderCjPayByOrderId(@Param("orderId") Long orderId);

    int updateOrderCjPayStatusByOrderId(@Param("status") Byte status, @Param("updateTime") Date updateTime, @Param("orderId") Long orderId);
}
