package com.brivinia.partner.platform.task.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 佣金流水单(prorata_statements)
 */
public interface ProrataStatementsDalMapper {

    /** Deletes the month's statements of one type (file type). */
    int deleteByYearMonth(@Param("yearMonth") Integer yearMonth, @Param("type") Integer type);

    /** The distinct types of the month's statements. */
    List<Integer> listType(Integer yearMonth);
}
