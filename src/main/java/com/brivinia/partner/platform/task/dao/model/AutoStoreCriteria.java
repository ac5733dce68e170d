/*
 * Criteria type for store queries that declares no column conditions of its own; it only plugs
 * into the generic base.
 */
package com.brivinia.partner.platform.task.dao.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of store.
 */
public class AutoStoreCriteria extends AbstractExample<AutoStoreCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {
    }
}
