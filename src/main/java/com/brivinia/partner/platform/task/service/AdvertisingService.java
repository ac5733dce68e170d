package com.brivinia.partner.platform.task.service;

/**
 * 广告
 */
public interface AdvertisingService {

    /**
     * 把微距广告转移到广告平台
     */
    void shiftAdvertising();
}
