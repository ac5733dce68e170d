package com.brivitra.merchant.domain.model;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Stand-in for the maker's merchant domain (not served): the merchant's WeChat Pay sub-merchant.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class MerchantWxPay {

    private String subMchId;

    private Double proraraLimit;
}
