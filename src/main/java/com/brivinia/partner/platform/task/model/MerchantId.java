/*
 * Long-based merchant identifier; equality and hashing are those LongIdentity defines.
 */
package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.LongIdentity;

public class MerchantId extends LongIdentity{

	public MerchantId(final long id) {
		super(id);
    }
}
