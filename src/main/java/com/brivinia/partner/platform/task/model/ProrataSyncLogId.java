/*
 * Wraps the long key of a ProrataSyncLog as its own identity type.
 */
package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.LongIdentity;

public class ProrataSyncLogId extends LongIdentity {

    public ProrataSyncLogId(long id) {
        super(id);
    }
}
