/*
 * Declares one job computing merchant order statistics for a given date.
 */
package com.brivinia.partner.platform.task.service;

import java.util.Date;

/**
 * 商户平台流水统计
 */
public interface MerchantPlatformCountOrderService {

    void orderStatistic(Date date);
}
