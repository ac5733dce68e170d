package com.brivinia.partner.platform.model;

/**
 * Example of agent_ali_isv. No caller sets a criterion.
 */
public class AgentAliIsvCriteria extends AbstractExample<AgentAliIsvCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {
    }
}
