/*
 * Wraps the long key of a ProrataStatements as its own identity type.
 */
package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.LongIdentity;

public class ProrataStatementsId extends LongIdentity {

    public ProrataStatementsId(long id) {
        super(id);
    }
}
