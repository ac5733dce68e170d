package com.brivinia.partner.platform.task.dao;

/**
 * 代理商消息(agent_message)；写入走AgentMessageMapper
 */
public interface AgentMessageCommonMapper {
}
