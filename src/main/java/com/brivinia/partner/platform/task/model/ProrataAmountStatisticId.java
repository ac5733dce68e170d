/*
 * Wraps a primitive long as the identity type of ProrataAmountStatistic.
 */
package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.LongIdentity;

public class ProrataAmountStatisticId extends LongIdentity {

    public ProrataAmountStatisticId(long id) {
        super(id);
    }
}
