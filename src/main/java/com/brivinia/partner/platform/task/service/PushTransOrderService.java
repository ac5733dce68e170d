/*
 * Declares sending one trade to a merchant's sales system, and a date-based resend of recently
 * failed sends.
 */
package com.brivinia.partner.platform.task.service;

import com.brivinia.partner.platform.task.vo.PushTransOrderInfo;

import java.util.Date;

public interface PushTransOrderService {

    /**
     * 重新发送currentDate前三天内传输失败的记录
     */
    void retransOrder(Date currentDate);

    /**
     * 把一笔交易发送到商户配置的销售系统
     */
    void transOrder(PushTransOrderInfo pushTransOrderInfo);
}
