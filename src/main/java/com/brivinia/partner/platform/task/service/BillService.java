package com.brivinia.partner.platform.task.service;

import java.util.Date;

/**
 * 对账单下载：下载一天的微信支付、支付宝交易账单，存入对账单明细表，供账单核算使用
 */
public interface BillService {

    /**
     * 为每个有微信子商户号的签约商户下载这一天的微信支付账单
     */
    void wxBill(Date date);

    /**
     * 为每个有支付宝应用授权的商户下载这一天的支付宝交易账单
     */
    void alipayBill(Date date);
}
