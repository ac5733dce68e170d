package com.brivinia.partner.platform.task.sal;

/**
 * Returns the card statistics of one day of an authorized app as a plain String.
 */
public interface WxCardInterface {
    /**
     * 卡券统计
     * @param time
     * @param type
     * @param token
     * @return
     * @throws Exception
     */
    String selectWxCardStatistical(String time,Integer type, String token) throws Exception;
}
