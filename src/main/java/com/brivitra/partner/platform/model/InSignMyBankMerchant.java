/*
 * Row of sign_my_bank_merchant: a merchant's MyBank signing, holding the signing and merchant
 * statuses, account number, MyBank merchant id, Alipay channel list, smid and signing time.
 */
package com.brivitra.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 网商银行签约商户(sign_my_bank_merchant): a merchant's sign-up with MyBank through the poly-pay
 * platform
 */
@Data
public class InSignMyBankMerchant {
    private Long id;

    private Long merchantId;

    private String merchantNum;

    private Byte signStatus;

    private Byte merStatus;

    private String accountNo;

    private String myBankMerchantId;

    private String alipayChannelList;

    private String smid;

    private Date signedTime;

    private Date updateTime;
}
