/*
 * Holds one day's card figures for one official account. publicId and refDate identify the row.
 * Each action has a count (the …Cnt field) and a number of users (the …User field).
 */
package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 公众号一天的卡券概况数据(agent_wx_card_statistical)：浏览、领取、核销、转赠、过期的次数和人数
 */
@Data
public class AgentWXCardStatistical {

    private Long publicId;

    private Date refDate;

    private Integer viewCnt;

    private Integer viewUser;

    private Integer receiveCnt;

    private Integer receiveUser;

    private Integer verifyCnt;

    private Integer verifyUser;

    private Integer givenCnt;

    private Integer givenUser;

    private Integer expireCnt;

    private Integer expireUser;
}
