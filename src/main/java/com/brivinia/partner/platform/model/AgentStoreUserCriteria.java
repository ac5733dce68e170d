/*
 * Gives agent_store_user examples a Criteria with no conditions of its own, so any group created
 * stays empty and is not valid.
 */
package com.brivinia.partner.platform.model;

/**
 * Example of agent_store_user.
 */
public class AgentStoreUserCriteria extends AbstractExample<AgentStoreUserCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {
    }
}
