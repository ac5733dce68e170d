/*
 * Carries an Agent, one AgentCommon and a list of them on top of DataVailParams. Because of
 * NON_NULL, any of the three left unset is omitted when Jackson writes the object.
 */
package com.brivinia.partner.platform.task.vo;

import com.brivinia.partner.platform.model.Agent;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AgentVO extends DataVailParams {
	private Agent agent;
	private AgentCommon agentCommon;
	private List<AgentCommon> agentCommons;

	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	public AgentCommon getAgentCommon() {
		return agentCommon;
	}

	public void setAgentCommon(AgentCommon agentCommon) {
		this.agentCommon = agentCommon;
	}

	public List<AgentCommon> getAgentCommons() {
		return agentCommons;
	}

	public void setAgentCommons(List<AgentCommon> agentCommons) {
		this.agentCommons = agentCommons;
	}

	
	
	
}
