/*
 * Holds one message from a creator to the acceptId, with its content, the managerId and the read
 * flag enable.
 */
package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * 代理商消息(agent_message)，enable见Dictionary.MESSAGE_ENABLEText：0未查看，1已查看
 */
@Data
public class AgentMessage {

    private Long id;

    private Long creator;

    private Byte enable;

    private Long managerId;

    private String content;

    private Long acceptId;
}
