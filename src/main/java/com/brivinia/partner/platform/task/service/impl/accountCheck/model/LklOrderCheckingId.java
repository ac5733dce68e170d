/*
 * Long-based identity for LklOrderChecking entities, storing its value through LongIdentity.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.model;

import com.brivitra.dddbase.LongIdentity;

public class LklOrderCheckingId extends LongIdentity {

    public LklOrderCheckingId(long id) {
        super(id);
    }
}
