/*
 * Parses the string form of each non-null message as JSON into PushTransOrderInfo and hands it to
 * PushTransOrderService.transOrder.
 */
package com.brivinia.partner.platform.task.dynamic.core;

import com.alibaba.fastjson.JSONObject;
import com.brivinia.partner.platform.task.service.PushTransOrderService;
import com.brivinia.partner.platform.task.vo.PushTransOrderInfo;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class PushTransOrderListener {

    private static final Logger log = LoggerFactory.getLogger(PushTransOrderListener.class);

    @Autowired
    PushTransOrderService pushTransOrderService;

    public void handleMessage(Serializable message) {
        log.info("从REDIS 收到的订阅消息="+message);
        if (message != null) {
            // Unlike the other listeners, nothing is caught here, so a parse or service exception
            // propagates to whatever invoked handleMessage.
            PushTransOrderInfo pushTransOrderInfo = JSONObject.parseObject(message.toString(),PushTransOrderInfo.class);
            pushTransOrderService.transOrder(pushTransOrderInfo);
        }
    }
}
