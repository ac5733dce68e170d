package com.brivinia.partner.platform.task.service;

import java.util.Date;

/**
 * 微信卡券统计数据
 */
public interface CardStatisticalBillService {

    /**
     * 拉取各授权公众号这一天的卡券概况数据并保存
     */
    void wxCardStatistical(Date date);
}
