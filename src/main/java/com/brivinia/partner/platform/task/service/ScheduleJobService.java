/*
 * Declares primary-key create, read, update and delete of scheduled jobs, plus a lookup of the
 * enabled ones.
 */
package com.brivinia.partner.platform.task.service;

import com.brivinia.partner.platform.model.ScheduleJob;

import java.util.List;

public interface ScheduleJobService {

    int deleteByPrimaryKey(Integer id);

    int insertSelective(ScheduleJob record);

    ScheduleJob selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ScheduleJob record);

    List<ScheduleJob> selectEnabled();
}
