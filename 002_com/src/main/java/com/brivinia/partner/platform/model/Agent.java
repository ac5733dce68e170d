package com.brivinia.partner.platform.model;

import com.brivitra.partner.platform.model.InAgent;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 代理商(agent)：InAgent的列加上到期提醒读取的列；level见Dictionary.AGENT_LEVEL，status见Dictionary.AGENT_STATUS
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Agent extends InAgent {

    private String companyName;

    private Integer status;

    private Date endTime;

    private Long managerId;
}
