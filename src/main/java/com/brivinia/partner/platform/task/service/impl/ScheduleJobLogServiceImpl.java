/*
 * Passes each schedule job log operation straight to ScheduleJobLogMapper and returns its result
 * unchanged, with no checks or caching of its own. The Criteria-based methods select, count or
 * delete the rows that match the given example, and the int results are the mapper's row counts.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.brivinia.partner.platform.dao.ScheduleJobLogMapper;
import com.brivinia.partner.platform.model.ScheduleJobLog;
import com.brivinia.partner.platform.model.ScheduleJobLogCriteria;
import com.brivinia.partner.platform.task.service.ScheduleJobLogService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScheduleJobLogServiceImpl implements ScheduleJobLogService {
    @Autowired
    private ScheduleJobLogMapper scheduleJobLogMapper;
    @Override
    public int countByExample(ScheduleJobLogCriteria example) {
        return scheduleJobLogMapper.countByExample(example);
    }

    @Override
    public int deleteByExample(ScheduleJobLogCriteria example) {
        return scheduleJobLogMapper.deleteByExample(example);
    }

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return scheduleJobLogMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(ScheduleJobLog record) {
        return scheduleJobLogMapper.insert(record);
    }

    /**
     * Unlike insert, the selective variant writes only the non-null fields of record.
     */
    @Override
    public int insertSelective(ScheduleJobLog record) {
        return scheduleJobLogMapper.insertSelective(record);
    }

    @Override
    public List<ScheduleJobLog> selectByExample(ScheduleJobLogCriteria example) {
        return scheduleJobLogMapper.selectByExample(example);
    }

    @Override
    public ScheduleJobLog selectByPrimaryKey(Integer id) {
        return scheduleJobLogMapper.selectByPrimaryKey(id);
    }

    /**
     * Unlike updateByPrimaryKey, this writes only the non-null fields, so null fields keep their
     * stored values.
     */
    @Override
    public int updateByPrimaryKeySelective(ScheduleJobLog record) {
        return scheduleJobLogMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(ScheduleJobLog record) {
        return scheduleJobLogMapper.updateByPrimaryKey(record);
    }
}
