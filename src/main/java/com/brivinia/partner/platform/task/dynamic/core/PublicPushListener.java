/*
 * Receives a serialized message and parses its string form as JSON into WxCustomPushInfo. It
 * forwards the open id, merchant id, text, access token and type to PushService.publicPush. A null
 * message is only logged. Any exception, including bad JSON, is printed and swallowed, so the
 * caller never sees a failure.
 */
package com.brivinia.partner.platform.task.dynamic.core;

import com.alibaba.fastjson.JSONObject;
import com.brivinia.partner.platform.task.service.PushService;
import com.brivinia.partner.platform.task.vo.WxCustomPushInfo;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 客服消息推送接口
 */
public class PublicPushListener {
    private static final Logger log = LoggerFactory.getLogger(PublicPushListener.class);

    @Autowired
    private PushService pushService;

    public void handleMessage(Serializable message) {
        try {
            log.info("微信推送收到的消息="+message);
            if (message != null) {
                WxCustomPushInfo info = JSONObject.parseObject(message.toString(), WxCustomPushInfo.class);
                log.info("微信推送收到的消息转换后="+info.toString());
                pushService.publicPush(info.getOpenId(), info.getMerchantId(), info.getMessage(), info.getAccessToken(), info.getType());
                log.info("客服成功推送");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
