/*
 * Keeps Quartz in step with ScheduleJob rows. Each job gets a durable JobDetail that runs
 * QuartzJobFactory with the ScheduleJob in its data map, and one cron trigger that shares the
 * job's name and group. Add, update and run-now first merge the given command onto its stored row
 * through stored, so a command may carry only some fields. On context refresh each row from
 * selectEnabled is scheduled with replace set, so a repeated refresh event replaces jobs instead
 * of failing. Every public operation wraps SchedulerException in IllegalStateException.
 */
package com.brivinia.partner.platform.task.dynamic.core;

import com.brivinia.partner.platform.model.ScheduleJob;
import com.brivinia.partner.platform.task.dynamic.utils.BeanUtils;
import com.brivinia.partner.platform.task.dynamic.utils.QuartzJobs;
import com.brivinia.partner.platform.task.service.ScheduleJobService;

import java.util.Collections;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Quartz任务管理：任务以jobName/jobGroup为key，JobDataMap的QuartzJobs.JOB_DATA_KEY下带着ScheduleJob
 */
@Component
public class QuartzJobManage {

    private static final Logger log = LoggerFactory.getLogger(QuartzJobManage.class);

    @Autowired
    private Scheduler scheduler;

    @Autowired
    private ScheduleJobService scheduleJobService;

    /**
     * 启动时调度所有启用的任务，调度不了的任务记日志后跳过
     */
    @EventListener(ContextRefreshedEvent.class)
    public void scheduleEnabledJobs() {
        // One job's failure, such as a bad cron expression, is logged and the loop moves on to the
        // next job.
        for (ScheduleJob job : scheduleJobService.selectEnabled()) {
            try {
                addScheduJob(job);
            } catch (RuntimeException e) {
                log.error("添加定时任务失败:{}", jobKey(job), e);
            }
        }
    }

    public void addScheduJob(ScheduleJob job) {
        ScheduleJob row = stored(job);
        try {
            // replace=true overwrites an existing job and trigger with the same keys instead of
            // throwing ObjectAlreadyExistsException.
            scheduler.scheduleJob(jobDetail(row), Collections.singleton(cronTrigger(row)), true);
            log.info("添加定时任务:{}", jobKey(row));
        } catch (SchedulerException e) {
            throw new IllegalStateException("添加定时任务失败:" + jobKey(row), e);
        }
    }

    public void updateScheduJob(ScheduleJob job) {
        ScheduleJob row = stored(job);
        try {
            // Any disable value other than 0, null included, deletes the job together with its
            // triggers; only 0 keeps it scheduled.
            if (!Integer.valueOf(0).equals(row.getDisable())) {
                scheduler.deleteJob(jobKey(row));
                return;
            }
            // A job removed by an earlier disable has no key left, so enabling it again goes
            // through a full add.
            if (!scheduler.checkExists(jobKey(row))) {
                addScheduJob(row);
                return;
            }
            // Replacing the detail refreshes the ScheduleJob held in its data map, and
            // rescheduleJob then swaps in a trigger built from the possibly changed cron
            // expression.
            scheduler.addJob(jobDetail(row), true, true);
            scheduler.rescheduleJob(triggerKey(row), cronTrigger(row));
            log.info("修改定时任务:{}", jobKey(row));
        } catch (SchedulerException e) {
            throw new IllegalStateException("修改定时任务失败:" + jobKey(row), e);
        }
    }

    /**
     * Unlike add and update, this uses only the given job's name and group and never reads the
     * stored row.
     */
    public void deleteScheduJob(ScheduleJob job) {
        try {
            scheduler.deleteJob(jobKey(job));
        } catch (SchedulerException e) {
            throw new IllegalStateException("删除定时任务失败:" + jobKey(job), e);
        }
    }

    public void pauseScheduJob(ScheduleJob job) {
        try {
            scheduler.pauseJob(jobKey(job));
        } catch (SchedulerException e) {
            throw new IllegalStateException("暂停定时任务失败:" + jobKey(job), e);
        }
    }

    public void resumeScheduJob(ScheduleJob job) {
        try {
            scheduler.resumeJob(jobKey(job));
        } catch (SchedulerException e) {
            throw new IllegalStateException("恢复定时任务失败:" + jobKey(job), e);
        }
    }

    /**
     * 立即执行一次，jobDataMap只用于这一次执行；未调度(如已禁用)的任务也可执行
     */
    public void runNowScheduJob(ScheduleJob job, JobDataMap jobDataMap) {
        try {
            if (!scheduler.checkExists(jobKey(job))) {
                scheduler.addJob(jobDetail(stored(job)), false, true);
            }
            // A null map is replaced by an empty one; keys in the map override the detail's data
            // for this firing only.
            scheduler.triggerJob(jobKey(job), jobDataMap == null ? new JobDataMap() : jobDataMap);
        } catch (SchedulerException e) {
            throw new IllegalStateException("执行定时任务失败:" + jobKey(job), e);
        }
    }

    /**
     * 表中的任务行，指令中给出的字段优先
     */
    private ScheduleJob stored(ScheduleJob job) {
        // A command without an id, or whose id has no row, is used as given; otherwise the command
        // is copied onto the row and the row is returned.
        ScheduleJob row = job.getId() == null ? null : scheduleJobService.selectByPrimaryKey(job.getId());
        if (row == null) {
            return job;
        }
        BeanUtils.copyProperties(job, row);
        return row;
    }

    private JobDetail jobDetail(ScheduleJob job) {
        JobDataMap data = new JobDataMap();
        data.put(QuartzJobs.JOB_DATA_KEY, job);
        return JobBuilder.newJob(QuartzJobFactory.class).withIdentity(jobKey(job)).usingJobData(data).storeDurably().build();
    }

    private CronTrigger cronTrigger(ScheduleJob job) {
        // A null or invalid cron expression makes cronSchedule throw a RuntimeException before
        // anything reaches the scheduler.
        return TriggerBuilder.newTrigger().withIdentity(triggerKey(job))
            .withSchedule(CronScheduleBuilder.cronSchedule(job.getCronExpression())).build();
    }

    private static JobKey jobKey(ScheduleJob job) {
        return JobKey.jobKey(job.getJobName(), job.getJobGroup());
    }

    private static TriggerKey triggerKey(ScheduleJob job) {
        return TriggerKey.triggerKey(job.getJobName(), job.getJobGroup());
    }
}
