/*
 * Applies one scheduling operation to both the database and the Quartz scheduler. process
 * dispatches on the operation type. Update, delete, disable and enable are validated against the
 * Update group and add against the Create group, while pause, resume and run-now go straight to
 * QuartzJobManage. Validation copies the job into a ScheduleJobVO and runs Bean Validation on it
 * for the given group. A job that fails is dropped without a log entry. The order of the database
 * and scheduler calls differs from one operation to the next.
 */
package com.brivinia.partner.platform.task.dynamic.core;

import com.alibaba.fastjson.JSON;
import com.brivinia.partner.platform.model.ScheduleJob;
import com.brivinia.partner.platform.task.dynamic.utils.BeanUtils;
import com.brivinia.partner.platform.task.dynamic.utils.Create;
import com.brivinia.partner.platform.task.dynamic.utils.Update;
import com.brivinia.partner.platform.task.service.ScheduleJobService;
import com.brivinia.partner.platform.task.vo.ScheduleJobOP;
import com.brivinia.partner.platform.task.vo.ScheduleJobOPEnum;

import java.util.Date;

import javax.validation.Validation;

import org.quartz.JobDataMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindingResult;
import org.springframework.validation.beanvalidation.SpringValidatorAdapter;

/**
 * 定时任务处理器
 */
@Component
public class ScheduleJobProcessor {

    private static final Logger log = LoggerFactory.getLogger(ScheduleJobProcessor.class);

    @Autowired
    private QuartzJobManage quartzJobManage;

    @Autowired
    private ScheduleJobService scheduleJobService;

    /**
     * Adapts the default Bean Validation validator to Spring's Validator API so that check can
     * pass a validation group.
     */
    private SpringValidatorAdapter springValidatorAdapter = new SpringValidatorAdapter(Validation
        .buildDefaultValidatorFactory().getValidator());


    /**
     * 处理
     */
    public void process(ScheduleJobOP op) {
        log.info("==读取到操作定时任务指令==" + JSON.toJSONString(op));
        ScheduleJob job = op == null ? null : op.getScheduleJob();
        ScheduleJobOPEnum optype = op == null ? null : op.getJobOPEnum();

        // A null operation, job or type ends processing quietly after the log line above.
        if (op == null || job == null || optype == null) {
            return;
        }

        if (ScheduleJobOPEnum.update.equals(optype)) {
            if (check(job, Update.class)) {
                job.setUpdateTime(new Date());
                // The row is written before the scheduler is changed, so a scheduler failure
                // leaves the database already updated.
                scheduleJobService.updateByPrimaryKeySelective(job);
                quartzJobManage.updateScheduJob(job);
            }
        } else if (ScheduleJobOPEnum.delete.equals(optype)) {
            if (check(job, Update.class)) {
                // Delete takes the job out of Quartz before removing its row by id.
                quartzJobManage.deleteScheduJob(job);
                scheduleJobService.deleteByPrimaryKey(job.getId());
            }
        } else if (ScheduleJobOPEnum.resume.equals(optype)) {
            //TODO 校验Job 暂未处理
            quartzJobManage.resumeScheduJob(job);
        } else if (ScheduleJobOPEnum.pause.equals(optype)) {
            //TODO 校验Job 暂未处理
            quartzJobManage.pauseScheduJob(job);
        } else if (ScheduleJobOPEnum.runnow.equals(optype)) {
            // A null params map is passed on as null; otherwise it is wrapped in a new JobDataMap
            // for that single run.
            quartzJobManage.runNowScheduJob(job, null == op.getParams() ? null : new JobDataMap(op.getParams()));
        }else if (ScheduleJobOPEnum.add.equals(optype)) {
            if (check(job, Create.class)) {
                //新增
                scheduleJobService.insertSelective(job);

                //0-启用 1-禁用
                if (0 == job.getDisable()) {
                    // A job added as disabled gets only its row; an enable operation later puts it
                    // into the scheduler.
                    quartzJobManage.addScheduJob(job);
                }
            }
        }else if(ScheduleJobOPEnum.disable.equals(optype)){
            //禁用
            if (check(job, Update.class)) {
                // Disable removes the job from Quartz but keeps its row, marked 1 with a new
                // update time; enable below does the reverse, scheduling the job first and then
                // setting 0.
                quartzJobManage.deleteScheduJob(job);
                job.setDisable(1);
                job.setUpdateTime(new Date());
                scheduleJobService.updateByPrimaryKeySelective(job);
            }
        }else if(ScheduleJobOPEnum.enable.equals(optype)){
            //启用
            if (check(job, Update.class)) {
                quartzJobManage.addScheduJob(job);
                job.setDisable(0);
                job.setUpdateTime(new Date());
                scheduleJobService.updateByPrimaryKeySelective(job);

            }
        }


    }

    /**
     * Returns true only when the copy has no constraint violations for the given group, such as
     * Create or Update; the collected errors themselves are discarded.
     */
    public boolean check(ScheduleJob job, Class group) {
        ScheduleJobVO vo = new ScheduleJobVO();
        // Validation runs on the VO copy, so the constraints declared on ScheduleJobVO are the
        // ones that apply.
        BeanUtils.copyProperties(job, vo);
        BindingResult bindingResult = new BeanPropertyBindingResult(vo, vo.getClass().getName());
        springValidatorAdapter.validate(vo, bindingResult, group);

        if (bindingResult.hasErrors()) {
            return false;
        }
        return true;
    }

}
