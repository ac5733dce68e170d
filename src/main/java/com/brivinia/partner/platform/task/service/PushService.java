/*
 * Declares two notification paths: a trade push to a merchant's app users, and an official-account
 * customer message that may throw.
 */
package com.brivinia.partner.platform.task.service;

import com.brivinia.partner.platform.task.vo.PushRedisInfo;

public interface PushService {

    /**
     * 交易通知推送给商户的App用户
     */
    void pushByCid(PushRedisInfo pushRedisInfo);

    /**
     * 公众号客服消息
     */
    void publicPush(String openId, Long merchantId, String message, String accessToken, String type) throws Exception;
}
