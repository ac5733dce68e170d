/*
 * Wraps the long key of a ProrataSettlementUpload as its own identity type.
 */
package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.LongIdentity;

public class ProrataSettlementUploadId extends LongIdentity {

    public ProrataSettlementUploadId(long id) {
        super(id);
    }
}
