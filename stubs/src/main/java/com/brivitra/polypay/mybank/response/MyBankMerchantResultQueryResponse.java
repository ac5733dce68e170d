package com.brivitra.polypay.mybank.response;

import com.brivitra.polypay.dto.mybank.WechatChannelDTO;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the maker's poly-pay client library (not served): the result of a MyBank sign-up.
 * isSuccess: "T" when the query succeeded; applyStatus: 0 under audit, 1 approved, 2 refused;
 * alipayChannelList: the Alipay channels as JSON text.
 */
@Data
public class MyBankMerchantResultQueryResponse {

    private String isSuccess;

    private String flagId;

    private String merchantNum;

    private Integer applyStatus;

    private String accountNo;

    private String mybankMerchantNum;

    private String alipayChannelList;

    private String smid;

    private String failReason;

    private List<WechatChannelDTO> wechatChannelList;
}
