package com.brivinia.partner.platform.model;

import com.brivitra.partner.platform.model.InAgent;

/**
 * 代理商(agent)，与InAgent同表；level见Dictionary.AGENT_LEVEL，status见Dictionary.AGENT_STATUS
 */
public class Agent extends InAgent {
}
