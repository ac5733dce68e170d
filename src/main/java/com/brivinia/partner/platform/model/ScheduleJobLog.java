/*
 * Holds one run of a scheduled job: the job id, the creation and finish times, and whether it
 * succeeded.
 */
package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 定时任务执行记录(schedule_job_log)
 */
@Data
public class ScheduleJobLog {

    private Integer id;

    private Integer scheduleJobId;

    private Date createTime;

    /**
     * 1-成功 0-失败
     */
    private Integer runStatus;

    private Date finishTime;
}
