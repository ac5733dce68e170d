/*
 * Wraps the long key of a ProrataSettlement as its own identity type.
 */
package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.LongIdentity;

public class ProrataSettlementId extends LongIdentity {

    public ProrataSettlementId(long id) {
        super(id);
    }
}
