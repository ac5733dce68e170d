/*
 * Holds one AgentMessageCommon, a list of them and a Page object on top of DataVailParams. Each
 * accessor just reads or replaces its field, and nothing here ties the page to the list, so
 * callers keep them consistent.
 */
package com.brivinia.partner.platform.task.vo;

import java.util.List;

public class AgentMessageCommonVO extends DataVailParams {

    private AgentMessageCommon agentMessageCommon;
    private List<AgentMessageCommon> agentMessageCommons;
    private Page page;
    
    

    public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public AgentMessageCommon getAgentMessageCommon() {
        return agentMessageCommon;
    }

    public void setAgentMessageCommon(AgentMessageCommon agentMessageCommon) {
        this.agentMessageCommon = agentMessageCommon;
    }

    public List<AgentMessageCommon> getAgentMessageCommons() {
        return agentMessageCommons;
    }

    public void setAgentMessageCommons(List<AgentMessageCommon> agentMessageCommons) {
        this.agentMessageCommons = agentMessageCommons;
    }
}
