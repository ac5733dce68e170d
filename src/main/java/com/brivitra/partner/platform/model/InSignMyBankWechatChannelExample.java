/*
 * Query builder for sign_my_bank_wechat_channel rows that can only select a merchant's channels.
 * newCriteria gives AbstractExample this Criteria, whose one method adds the merchant_id equality
 * and returns it.
 */
package com.brivitra.partner.platform.model;

import com.brivinia.partner.platform.model.AbstractExample;

/**
 * Example of sign_my_bank_wechat_channel.
 */
public class InSignMyBankWechatChannelExample extends AbstractExample<InSignMyBankWechatChannelExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends AbstractExample.GeneratedCriteria<Criteria> {

        public Criteria andMerchantIdEqualTo(Long value) {
            return addCriterion("merchant_id =", value, "merchantId");
        }
    }
}
