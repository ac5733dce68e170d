/*
 * Reads and sets the done flag of one init row by its id.
 */
package com.brivinia.partner.platform.task.dao;

import org.apache.ibatis.annotations.Param;

/**
 * 初始化表(init)：每行控制一个启动时的一次性初始化，inited为0表示还需执行
 */
public interface InitMapper {

    /**
     * Returns an Integer, so it can be null when no row has the id.
     */
    Integer selectInitedById(@Param("id") Long id);

    /**
     * 记录初始化的数据区间并标记为已完成
     */
    int updateInitedById(@Param("id") Long id, @Param("startTime") String startTime, @Param("endTime") String endTime);
}
