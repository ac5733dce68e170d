/*
 * Declares one job that closes unpaid orders relative to a given date.
 */
package com.brivinia.partner.platform.task.service;

import java.util.Date;

/**
 * 订单处理：关闭超时未支付的订单
 */
public interface OrderProcessService {

    void orderClose(Date date);
}
