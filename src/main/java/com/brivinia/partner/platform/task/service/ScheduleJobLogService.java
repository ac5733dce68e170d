/*
 * Declares criteria-based and primary-key create, read, update and delete of job log records. The
 * int results are row counts; as with generated mappers, the Selective variants write only the
 * record's non-null fields.
 */
package com.brivinia.partner.platform.task.service;

import com.brivinia.partner.platform.model.ScheduleJobLog;
import com.brivinia.partner.platform.model.ScheduleJobLogCriteria;

import java.util.List;

public interface ScheduleJobLogService {

    int countByExample(ScheduleJobLogCriteria example);

    int deleteByExample(ScheduleJobLogCriteria example);

    int deleteByPrimaryKey(Integer id);

    int insert(ScheduleJobLog record);

    int insertSelective(ScheduleJobLog record);

    List<ScheduleJobLog> selectByExample(ScheduleJobLogCriteria example);

    ScheduleJobLog selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ScheduleJobLog record);

    int updateByPrimaryKey(ScheduleJobLog record);
}
