package com.brivinia.partner.platform.task.service;

/**
 * 实时统计的历史数据初始化
 */
public interface InitRealTimeStatisticsService {

    /**
     * @param date yyyy-MM-dd
     */
    void orderHistoryStatistics(String date);
}
