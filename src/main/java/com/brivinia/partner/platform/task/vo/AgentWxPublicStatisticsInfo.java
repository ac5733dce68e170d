/*
 * Holds one set of statistic counters keyed by wxPublicUserId and converts it into the
 * AgentWXPublicStatistics model with toAgentWXPublicStatistics. The counter fields use underscore
 * names, so their accessors give Jackson property names such as share_count and
 * int_page_read_count; renaming a field or accessor changes the matching JSON key.
 */
package com.brivinia.partner.platform.task.vo;

import com.brivinia.partner.platform.model.AgentWXPublicStatistics;

public class AgentWxPublicStatisticsInfo {
    private Long wxPublicUserId;
    /**
     * Only its accessors use it; the conversion below does not copy it.
     */
    private String accessToken;
    private Integer share_count;//分享次数
    private Integer msg_user;//公众号的消息相关信息总用户数
    private Integer int_page_read_count;//总阅读次数
    private Integer new_user;//新用户量
    private Integer user_source;//渠道
    private Integer cancel_user;//取消关注人数
    /**
     * Kept as a string and, like accessToken, left out of the converted model.
     */
    private String statisticsDate;

    /**
     * Builds a new model on each call, copying wxPublicUserId into publicId and the six counters
     * one to one. The Integer values are passed as they are, nulls included.
     */
    public AgentWXPublicStatistics toAgentWXPublicStatistics() {
        AgentWXPublicStatistics agentWXPublicStatistics = new AgentWXPublicStatistics();
        agentWXPublicStatistics.setPublicId(wxPublicUserId);
        agentWXPublicStatistics.setShareCount(share_count);
        agentWXPublicStatistics.setMsgUser(msg_user);
        agentWXPublicStatistics.setIntPageReadCount(int_page_read_count);
        agentWXPublicStatistics.setNewUser(new_user);
        agentWXPublicStatistics.setUserSource(user_source);
        agentWXPublicStatistics.setCancelUser(cancel_user);
        return agentWXPublicStatistics;
    }

    public String getStatisticsDate() {
        return statisticsDate;
    }

    public void setStatisticsDate(String statisticsDate) {
        this.statisticsDate = statisticsDate;
    }

    public Long getWxPublicUserId() {
        return wxPublicUserId;
    }

    public void setWxPublicUserId(Long wxPublicUserId) {
        this.wxPublicUserId = wxPublicUserId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Integer getShare_count() {
        return share_count;
    }

    public void setShare_count(Integer share_count) {
        this.share_count = share_count;
    }

    public Integer getMsg_user() {
        return msg_user;
    }

    public void setMsg_user(Integer msg_user) {
        this.msg_user = msg_user;
    }

    public Integer getInt_page_read_count() {
        return int_page_read_count;
    }

    public void setInt_page_read_count(Integer int_page_read_count) {
        this.int_page_read_count = int_page_read_count;
    }

    public Integer getNew_user() {
        return new_user;
    }

    public void setNew_user(Integer new_user) {
        this.new_user = new_user;
    }

    public Integer getUser_source() {
        return user_source;
    }

    public void setUser_source(Integer user_source) {
        this.user_source = user_source;
    }

    public Integer getCancel_user() {
        return cancel_user;
    }

    public void setCancel_user(Integer cancel_user) {
        this.cancel_user = cancel_user;
    }
}
