/*
 * Declares one parameterless job, so it selects the merchants to refresh itself.
 */
package com.brivinia.partner.platform.task.service;

/**
 * 网商银行签约：刷新审核中签约商户的签约状态
 */
public interface MyBankService {

    void refreshSignStatus();
}
