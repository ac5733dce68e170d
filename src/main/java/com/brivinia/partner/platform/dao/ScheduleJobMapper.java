/*
 * Loads, creates, updates and deletes scheduled job definitions by their Integer id, and lists the
 * enabled ones.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.ScheduleJob;

import java.util.List;

public interface ScheduleJobMapper {

    int deleteByPrimaryKey(Integer id);

    int insertSelective(ScheduleJob record);

    ScheduleJob selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ScheduleJob record);

    /**
     * 所有启用(disable=0)的任务
     */
    List<ScheduleJob> selectEnabled();
}
