/*
 * Row type for agent_manager, with accessors generated by Lombok. It is the record that
 * InAgentManagerMapper inserts, reads and updates.
 */
package com.brivitra.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 代理商的经理(agent_manager)
 */
@Data
public class InAgentManager {
    private Long id;

    private Long agentId;

    private String name;

    private String mobilePhone;

    private String email;

    private Integer sex;

    private Integer status;

    private Byte type;

    private Date createTime;

    private Date updateTime;
}
