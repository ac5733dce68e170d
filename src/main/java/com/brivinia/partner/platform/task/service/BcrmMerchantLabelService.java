/*
 * Declares the single parameterless job that sets or clears merchants' abnormal flag.
 */
package com.brivinia.partner.platform.task.service;

/**
 * 新BCRM-APP异常商户标记
 */
public interface BcrmMerchantLabelService {

    void labelMerchant();
}
