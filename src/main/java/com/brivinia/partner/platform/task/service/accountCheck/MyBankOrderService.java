package com.brivinia.partner.platform.task.service.accountCheck;

import java.util.Date;

/**
 * 网商银行每日校对流水：按聚合平台网商通道某日交易核对并修正订单与退款
 */
public interface MyBankOrderService {

    /**
     * @param date 账单日期，为空时取前一日
     */
    void orderChecking(Date date);
}
