package com.brivinia.partner.platform.task.sal;

/**
 * Returns card statistics for one app and agent as a plain String.
 */
public interface WxCardInterface {
    /**
     * 卡券统计
     * @param appId
     * @param type
     * @param agentId
     * @return
     * @throws Exception
     */
    String selectWxCardStatistical(String appId,Integer type, String agentId) throws Exception;
}
