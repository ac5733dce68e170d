/*
 * Holds one AgentUserCommon and a list of them on top of DataVailParams. The two fields are
 * independent, start out null and are only read or replaced by their accessors.
 */
package com.brivinia.partner.platform.task.vo;

import java.util.List;

public class AgentUserCommonVO extends DataVailParams {
    private AgentUserCommon agentUserCommon;
    private List<AgentUserCommon> agentUserCommons;

    public List<AgentUserCommon> getAgentUserCommons() {
        return agentUserCommons;
    }

    public void setAgentUserCommons(List<AgentUserCommon> agentUserCommons) {
        this.agentUserCommons = agentUserCommons;
    }

    public AgentUserCommon getAgentUserCommon() {
        return agentUserCommon;
    }

    public void setAgentUserCommon(AgentUserCommon agentUserCommon) {
        this.agentUserCommon = agentUserCommon;
    }
}
