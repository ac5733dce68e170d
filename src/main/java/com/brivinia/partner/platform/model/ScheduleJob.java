/*
 * Holds a scheduled job's group, name, cron expression, enabled flag and last update time.
 */
package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 定时任务(schedule_job)
 */
@Data
public class ScheduleJob {

    private Integer id;

    private String jobGroup;

    private String jobName;

    private String cronExpression;

    /**
     * 0-启用 1-禁用
     */
    private Integer disable;

    private Date updateTime;
}
