package com.brivinia.partner.platform.task.service;

import java.util.Date;

/**
 * 支付宝授权
 */
public interface AliPayService {

    /**
     * 刷新商户的支付宝应用授权令牌
     *
     * @param date 只刷新在这一天之前刷新过的授权；null刷新全部
     */
    void getRefreshToken(Date date);

    /**
     * 为没有门店ID的支付宝签约商户查询并保存门店ID
     */
    void refreshAddShopId();
}
