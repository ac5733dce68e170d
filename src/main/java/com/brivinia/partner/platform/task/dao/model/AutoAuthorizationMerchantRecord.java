package com.brivinia.partner.platform.task.dao.model;

import lombok.Data;

/**
 * 自动授权商户记录(auto_authorization_merchant_record): the merchant, agent and manager that a
 * WeChat sub-merchant or Alipay user authorised under
 */
@Data
public class AutoAuthorizationMerchantRecord {
    private Long id;

    private Long merchantId;

    private Long agentId;

    private Long managerId;

    private String subMchId;

    private String aliUserId;
}
