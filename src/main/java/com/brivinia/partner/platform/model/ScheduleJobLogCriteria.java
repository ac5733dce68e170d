package com.brivinia.partner.platform.model;

/**
 * Example of schedule_job_log. No caller sets a criterion, so an instance selects every row.
 */
public class ScheduleJobLogCriteria {
}
