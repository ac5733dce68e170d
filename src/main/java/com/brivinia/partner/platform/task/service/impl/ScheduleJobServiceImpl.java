/*
 * Thin service over the schedule job mapper: each method passes its argument straight to the
 * mapper method of the same name and returns its result unchanged.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.brivinia.partner.platform.dao.ScheduleJobMapper;
import com.brivinia.partner.platform.model.ScheduleJob;
import com.brivinia.partner.platform.task.service.ScheduleJobService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScheduleJobServiceImpl implements ScheduleJobService {
    @Autowired
    private ScheduleJobMapper scheduleJobMapper;

    /**
     * Returns the mapper's affected row count, so zero means no job had this id.
     */
    @Override
    public int deleteByPrimaryKey(Integer id) {
        return scheduleJobMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int insertSelective(ScheduleJob record) {
        return scheduleJobMapper.insertSelective(record);
    }

    @Override
    public ScheduleJob selectByPrimaryKey(Integer id) {
        return scheduleJobMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(ScheduleJob record) {
        return scheduleJobMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public List<ScheduleJob> selectEnabled() {
        return scheduleJobMapper.selectEnabled();
    }
}
