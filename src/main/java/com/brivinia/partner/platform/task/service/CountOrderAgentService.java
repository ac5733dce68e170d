/*
 * Declares four order-statistics jobs for agents, each taking the date to count.
 */
package com.brivinia.partner.platform.task.service;

import java.util.Date;

/**
 * 服务商订单流水统计
 */
public interface CountOrderAgentService {

    void countOrder(Date date);

    void countOrderNew(Date date);

    void countOrderGroupByMerchantIdAndPayTerminal(Date date);

    void countOrderNew2(Date date);
}
