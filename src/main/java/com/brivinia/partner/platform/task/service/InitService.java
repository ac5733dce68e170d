/*
 * Declares four separate initialisation steps, each taking no input and returning nothing.
 */
package com.brivinia.partner.platform.task.service;

/**
 * 启动时的初始化
 */
public interface InitService {

    void initAgentProrataPriceTerminal();

    void initMerchantPlatformCountOrder();

    void initAdvertising();

    void initTable();
}
