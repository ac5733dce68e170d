package com.brivinia.partner.platform.task.dao;

/**
 * 返佣比例(prorata_settlement)
 */
public interface ProrataSettlementDalMapper {

    /** Deletes the month's rate snapshot. */
    int deleteByYearMonth(Integer yearMonth);
}
