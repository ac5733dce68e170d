/*
 * Holds one day's figures for one official account: shares, message users, page reads, new users,
 * user source and cancelled users.
 */
package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 公众号统计数据，由AgentWxPublicStatisticsInfo转换而来(agent_wx_public_statistics)，每个公众号每天一行
 */
@Data
public class AgentWXPublicStatistics {

    private Long publicId;

    private Integer shareCount;

    private Integer msgUser;

    private Integer intPageReadCount;

    private Integer newUser;

    private Integer userSource;

    private Integer cancelUser;

    private Date statisticsDate;
}
