package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * 公众号统计数据，由AgentWxPublicStatisticsInfo转换而来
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
}
