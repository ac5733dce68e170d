package com.brivitra.polypay.mybank.request;

import com.brivitra.polypay.mybank.response.MyBankMerchantResultQueryResponse;
import com.brivitra.polypay.utils.PolyRequest;

import lombok.Data;

/**
 * Stand-in for the maker's poly-pay client library (not served): the query of a MyBank sign-up's
 * result by its merchant number at the poly platform.
 */
@Data
public class MyBankMerchantResultQueryRequest implements PolyRequest<MyBankMerchantResultQueryResponse> {

    private String appId;

    private String nonceStr;

    private String merchantNum;

    private String sign;

    @Override
    public String apiPath() {
        return "/v2/mybank/merchant/query";
    }

    @Override
    public Class<MyBankMerchantResultQueryResponse> responseClass() {
        return MyBankMerchantResultQueryResponse.class;
    }
}
