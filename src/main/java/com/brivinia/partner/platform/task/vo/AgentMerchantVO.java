/*
 * Carries an AgentMerchant, one AgentMerchantCommon and a list of them on top of DataVailParams.
 */
package com.brivinia.partner.platform.task.vo;

import com.brivinia.partner.platform.model.AgentMerchant;

import java.util.List;

public class AgentMerchantVO extends DataVailParams {
    private AgentMerchant agentMerchant;
    private AgentMerchantCommon agentMchCommon;
    
    /**
     * Jackson takes this property's name from getAgentMerchantCommons and setAgentMerchantCommons,
     * not from the capitalised field, so it is named agentMerchantCommons.
     */
    private List<AgentMerchantCommon> AgentMerchantCommons;
    

    
    

    public List<AgentMerchantCommon> getAgentMerchantCommons() {
		return AgentMerchantCommons;
	}

	public void setAgentMerchantCommons(List<AgentMerchantCommon> agentMerchantCommons) {
		AgentMerchantCommons = agentMerchantCommons;
	}

	public AgentMerchant getAgentMerchant() {
        return agentMerchant;
    }

    public void setAgentMerchant(AgentMerchant agentMerchant) {
        this.agentMerchant = agentMerchant;
    }

    /**
     * The property is named agentMchCommon, not agentMerchantCommon.
     */
    public AgentMerchantCommon getAgentMchCommon() {
        return agentMchCommon;
    }

    public void setAgentMchCommon(AgentMerchantCommon agentMchCommon) {
        this.agentMchCommon = agentMchCommon;
    }
}
