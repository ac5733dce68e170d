/*
 * Contract for a task body run by QuartzJobFactory; any exception thrown marks the run as failed.
 */
package com.brivinia.partner.platform.task.dynamic.core;

/**
 * 定时任务业务逻辑接口
 *
 */
public interface Work {

    void exe() throws Exception;

}
