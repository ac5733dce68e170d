package com.brivinia.partner.platform.task.service.accountCheck;

import java.util.Date;

/**
 * 拉卡拉聚合支付对账：按聚合平台拉卡拉通道某日账单核对并修正订单与退款
 */
public interface LklPolyOrderService {

    /**
     * @param date 账单日期，为空时取前一日
     */
    void orderChecking(Date date);
}
