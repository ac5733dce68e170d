/*
 * Holds a merchant's Alipay fields, set through its constructors or Lombok accessors.
 */
package com.brivitra.merchant.domain.model;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Stand-in for the maker's merchant domain (not served): the merchant's Alipay authorisation.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class MerchantAliPay {

    private String goodsDescription;

    private String appAuthToken;

    private Double aliProraraLimit;

    private String aliUserId;

    public MerchantAliPay(String appAuthToken, String aliUserId) {
        this.appAuthToken = appAuthToken;
        this.aliUserId = aliUserId;
    }

    public MerchantAliPay(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }
}
