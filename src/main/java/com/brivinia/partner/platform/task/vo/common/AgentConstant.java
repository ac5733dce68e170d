/*
 * Holds the integer levels that choose which party in the agent chain receives a revenue share.
 */
package com.brivinia.partner.platform.task.vo.common;

public class AgentConstant {

    // 仅分成到服务商
    public static final Integer FACILITATOR_LEVEL = 10;

    // 仅分成到代理
    public static final Integer AGENT_LEVEL = 1;

    // 分成到顶级代理所属代理
    public static final Integer TOP_AGENT_LEVEL = 2;

    // 分成到代理所属代理
    public static final Integer SUB_AGENT_LEVEL = 0;

}
