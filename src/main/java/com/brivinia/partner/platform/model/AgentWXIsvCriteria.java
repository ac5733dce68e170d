package com.brivinia.partner.platform.model;

/**
 * Example of agent_wx_isv. No caller sets a criterion.
 */
public class AgentWXIsvCriteria extends AbstractExample<AgentWXIsvCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {
    }
}
