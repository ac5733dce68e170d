/*
 * Wraps an AgentManager record, one AgentManagerCommon and a list of them on top of
 * DataVailParams, giving a single object with a slot for each shape. Each accessor only reads or
 * replaces its field, and every field stays null until it is set.
 */
package com.brivinia.partner.platform.task.vo;

import com.brivinia.partner.platform.model.AgentManager;

import java.util.List;

public class AgentManagerVO extends DataVailParams {
	private AgentManager agentManager;
	
	private AgentManagerCommon agentManagerCommon;
	
	private List<AgentManagerCommon> agentManagerCommons;

	public AgentManager getAgentManager() {
		return agentManager;
	}

	public void setAgentManager(AgentManager agentManager) {
		this.agentManager = agentManager;
	}

	public AgentManagerCommon getAgentManagerCommon() {
		return agentManagerCommon;
	}

	public void setAgentManagerCommon(AgentManagerCommon agentManagerCommon) {
		this.agentManagerCommon = agentManagerCommon;
	}

	public List<AgentManagerCommon> getAgentManagerCommons() {
		return agentManagerCommons;
	}

	public void setAgentManagerCommons(List<AgentManagerCommon> agentManagerCommons) {
		this.agentManagerCommons = agentManagerCommons;
	}
	
	
	
	
}
