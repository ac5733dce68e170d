/*
 * Wraps a long manager identifier with value equality, so two instances with the same id compare
 * equal.
 */
package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.LongIdentity;

public class ManagerId extends LongIdentity{

	public ManagerId(final long id) {
		super(id);
    }

    @Override
    public boolean equals(final Object obj) {
        return this == obj || (obj != null && obj instanceof ManagerId && this.getId() == ((ManagerId) obj).getId());
    }

    @Override
    public int hashCode() {
        // Hashes only the id, so the hash agrees with equals and ids can serve as map keys.
        return Long.hashCode(this.getId());
    }
}
