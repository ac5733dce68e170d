package com.brivinia.partner.platform.task.dao;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * 新BCRM-APP异常商户标记(merchant.bcrm_abnormal)
 */
public interface BcrmMerchantLabelMapper {

    /**
     * 启用的商户中，since之前有过支付成功的订单、而[since, until)内没有的标记为异常(1)，其余为0
     */
    int labelMerchant(@Param("since") Date since, @Param("until") Date until);
}
