/*
 * Wraps a long key as the identity of an OrderChecking record.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderCheckingId extends LongIdentity {
    public OrderCheckingId(long id) {
        super(id);
    }
}
