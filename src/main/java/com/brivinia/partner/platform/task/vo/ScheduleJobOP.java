/*
 * Pairs a ScheduleJob with jobOPEnum, the operation to apply to that job, plus optional per-run
 * params.
 */
package com.brivinia.partner.platform.task.vo;

import com.brivinia.partner.platform.model.ScheduleJob;

import java.util.Map;

import lombok.Data;

/**
 * 定时任务操作指令(JSON，从redis队列读取)
 */
@Data
public class ScheduleJobOP {

    private ScheduleJob scheduleJob;

    private ScheduleJobOPEnum jobOPEnum;

    /**
     * runnow时本次执行的参数
     */
    private Map<String, String> params;
}
