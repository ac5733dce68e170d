/*
 * Parses the string form of each received message as JSON into PushRedisInfo and passes it to
 * PushService.pushByCid. Every exception is caught and logged with its stack trace.
 */
package com.brivinia.partner.platform.task.dynamic.core;

import com.alibaba.fastjson.JSONObject;
import com.brivinia.partner.platform.task.service.PushService;
import com.brivinia.partner.platform.task.vo.PushRedisInfo;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PushListener{
    private static final Logger log = LoggerFactory.getLogger(PushListener.class);
    @Autowired
    private PushService pushService;

    public void handleMessage(Serializable message) {
        try {
            log.info("推送收到的消息="+message);
            // A null message makes toString throw a NullPointerException, which lands in the catch
            // block below instead of reaching the caller.
            PushRedisInfo params = JSONObject.parseObject(message.toString(), PushRedisInfo.class);
            log.info("解析后的数据="+params.toString());
                pushService.pushByCid(params);
                log.info("成功推送出去了");
        } catch (Exception e) {
            log.error("错误信息="+e.getMessage(),e);
        }
    }
}
