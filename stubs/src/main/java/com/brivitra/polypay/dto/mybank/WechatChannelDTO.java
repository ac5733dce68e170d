package com.brivitra.polypay.dto.mybank;

import lombok.Data;

/**
 * Stand-in for the maker's poly-pay client library (not served): a WeChat channel MyBank applied
 * for; status "1" opened.
 */
@Data
public class WechatChannelDTO {

    private String channelId;

    private String status;

    private String wechatMerchId;

    private String failReason;
}
