/*
 * Carries a job command with Bean Validation rules split into Create and Update groups, so one
 * class serves both kinds of request depending on which group is validated.
 */
package com.brivinia.partner.platform.task.dynamic.core;

import com.brivinia.partner.platform.task.dynamic.utils.Create;
import com.brivinia.partner.platform.task.dynamic.utils.Update;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 定时任务指令校验：新增(Create)需要分组、名称、cron表达式和启用状态；
 * 修改、删除、启用、禁用(Update)需要id及定位Quartz任务的分组和名称
 */
@Data
public class ScheduleJobVO {

    @NotNull(groups = Update.class)
    private Integer id;

    @NotBlank(groups = {Create.class, Update.class})
    private String jobGroup;

    @NotBlank(groups = {Create.class, Update.class})
    private String jobName;

    @NotBlank(groups = Create.class)
    private String cronExpression;

    /**
     * Required only on create; QuartzJobManage keeps a job scheduled when this is 0 and removes it
     * otherwise.
     */
    @NotNull(groups = Create.class)
    private Integer disable;
}
