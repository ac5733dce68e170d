/*
 * Wraps a long id whose equality and hash use only the number, so two instances with the same
 * value match as map keys.
 */
package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 渠道商id
 */
public class AgentId extends LongIdentity {

    public AgentId(long id) {
        super(id);
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj ||
                (obj != null && obj instanceof AgentId
                        && getId() == ((AgentId) obj).getId());
    }

    @Override
    public int hashCode() {
        return Long.hashCode(getId());
    }
}
