package com.brivinia.partner.platform.task.service.accountCheck;

import java.util.Date;

/**
 * 聚合通道对账：按聚合平台某日账单核对并修正订单与退款
 */
public interface CJPayOrderService {

    /**
     * @param date 账单日期，为空时取前一日
     */
    void orderChecking(Date date);
}
