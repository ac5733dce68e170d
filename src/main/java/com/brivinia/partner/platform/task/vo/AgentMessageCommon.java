package com.brivinia.partner.platform.task.vo;

import com.brivinia.partner.platform.model.AgentMessage;

/**
 * 代理商消息
 */
public class AgentMessageCommon extends AgentMessage {
}
