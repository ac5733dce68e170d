package com.brivinia.partner.platform.task.service;

/**
 * 返佣: the month's rate snapshot, the statement files and the commission they give.
 */
public interface ProrataAmountDomainService {

    /** 录入佣金流水单: parses the uploaded statement files of status 1 and queues their months. */
    void syncProrataStatement();

    /** 录入返佣比例: the rate snapshot of the month (yyyyMM). */
    void inputProrataSettleMent(Integer yearMonth);

    void calculateProrataStatistic(Integer yearMonth);

    /** 佣金计算 of the month (yyyyMM). */
    void calculateProrataStatisticV2(Integer yearMonth);
}
