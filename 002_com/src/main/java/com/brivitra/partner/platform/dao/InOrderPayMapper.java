package com.brivitra.partner.platform.dao;

/**
 * 订单(order_pay)
 */
public interface InOrderPayMapper {
}
