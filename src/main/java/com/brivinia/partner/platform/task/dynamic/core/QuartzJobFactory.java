/*
 * Serves as the Quartz Job class that runs dynamically defined tasks. execute reads the
 * ScheduleJob from the merged job data map, builds the identity group.name and looks up the
 * matching Work through QuartzJobs. Around the work call it first inserts a ScheduleJobLog row
 * with the start time, then updates that row with the run status and finish time. The merged data
 * map is exposed through a thread-local while the work runs. The two services are fetched from
 * SpringContextHolder on first use instead of being injected.
 */
package com.brivinia.partner.platform.task.dynamic.core;

import com.brivinia.partner.platform.model.ScheduleJob;
import com.brivinia.partner.platform.model.ScheduleJobLog;
import com.brivinia.partner.platform.task.dynamic.utils.QuartzJobs;
import com.brivinia.partner.platform.task.dynamic.utils.SpringContextHolder;
import com.brivinia.partner.platform.task.service.ScheduleJobLogService;
import com.brivinia.partner.platform.task.service.ScheduleJobService;

import java.util.Date;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定时任务Job封装类
 */
@DisallowConcurrentExecution
public class QuartzJobFactory implements Job {

    private static final Logger log = LoggerFactory.getLogger(QuartzJobFactory.class);

    private ScheduleJobService scheduleJobService;
    private ScheduleJobLogService scheduleJobLogService;

    /**
     * Quartz never runs this job concurrently for the same job key; the ScheduleJob travels in the
     * data map under QuartzJobs.JOB_DATA_KEY.
     */
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {

        Object obj = context.getMergedJobDataMap().get(QuartzJobs.JOB_DATA_KEY);
        // Set before the lookup so the Work can read the merged job and trigger parameters through
        // the thread-local while exe runs.
        QuartzJobs.JOBDATAMAP_THREADLOCAL.set(context.getMergedJobDataMap());

        if (obj != null && ScheduleJob.class.isAssignableFrom(obj.getClass())) {
            ScheduleJob scheduleJob = (ScheduleJob) obj;
            // Example: group "report" and name "daily" give the identity "report.daily", which is
            // the key QuartzJobs.getWork is asked for.
            String jobIdentity = scheduleJob.getJobGroup() + "." + scheduleJob.getJobName();

            Work work = QuartzJobs.getWork(jobIdentity);
            if (work != null) {
                //插入一条定时任务执行记录
                ScheduleJobLog scheduleJobLog = new ScheduleJobLog();
                scheduleJobLog.setScheduleJobId(scheduleJob.getId());
                scheduleJobLog.setCreateTime(new Date());
                // The row is inserted before the work runs, so a run that never completes still
                // leaves a record with a start time and no finish time.
                getScheduleJobLogService().insertSelective(scheduleJobLog);

                /**
                 * 执行定时任务业务逻辑
                 */
                try {
                    // Only Exception is caught, so an Error thrown by the work propagates out of
                    // execute before the log row is updated.
                    work.exe();
                    //更新执行状态： 成功
                    scheduleJobLog.setRunStatus(1);
                } catch (Exception e) {
                    //更新执行状态： 失败
                    scheduleJobLog.setRunStatus(0);
                    log.error("执行定时任务异常！", e);
                }

                scheduleJobLog.setFinishTime(new Date());
                getScheduleJobLogService().updateByPrimaryKeySelective(scheduleJobLog);
            } else {
                // A job with no Work behind its identity is skipped, and no log row is written.
                log.warn("不存在的定时任务！jobIdentity:{}", jobIdentity);
            }
        }
        // The pooled thread keeps no job's data map after the run.
        QuartzJobs.JOBDATAMAP_THREADLOCAL.remove();
    }

    /**
     * Each getter resolves the bean on its first call and caches it in the instance field for
     * later calls on the same job instance.
     */
    ScheduleJobService getScheduleJobService() {
        if (scheduleJobService == null) {
            scheduleJobService = SpringContextHolder.getBean(ScheduleJobService.class);
        }
        return scheduleJobService;
    }

    ScheduleJobLogService getScheduleJobLogService() {
        if (scheduleJobLogService == null) {
            scheduleJobLogService = SpringContextHolder.getBean(ScheduleJobLogService.class);
        }
        return scheduleJobLogService;
    }
}
