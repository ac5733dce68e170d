package com.brivitra.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 网商银行签约微信渠道(sign_my_bank_wechat_channel): the WeChat channel MyBank opened for a merchant
 */
@Data
public class InSignMyBankWechatChannel {
    private Long id;

    private Long merchantId;

    private String channelId;

    private String status;

    private String wechatMerchId;

    private String failReason;

    private Date createTime;

    private Date updateTime;
}
