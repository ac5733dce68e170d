/*
 * Publishes one RocketMQ message when a merchant signs successfully. It uses a producer the caller
 * owns, and reads the topic and tag from RocketMqConfig on every call.
 */
package com.brivinia.partner.platform.task.service.impl.mq;

import java.nio.charset.StandardCharsets;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.common.message.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 签约成功消息：商户id作为消息体，发送到RocketMqConfig所配置的签约topic与签约成功tag
 */
@Component
public class SignMerchantSuccessProducer {

    private static final Logger log = LoggerFactory.getLogger(SignMerchantSuccessProducer.class);

    @Autowired
    private RocketMqConfig rocketMqConfig;

    /**
     * A failed send is logged and not retried.
     */
    public void sendSuccessMq(Long merchantId, DefaultMQProducer producer) {
        // The merchant id as text is both the message key and the UTF-8 body, and a null id
        // becomes the text null.
        Message message = new Message(rocketMqConfig.getTopic(), rocketMqConfig.getSignSuccess(), String.valueOf(merchantId),
                String.valueOf(merchantId).getBytes(StandardCharsets.UTF_8));
        try {
            // This is a synchronous send, so the producer must already be started. A non-OK status
            // in the returned SendResult is only logged and not treated as a failure.
            SendResult result = producer.send(message);
            log.info("签约成功消息发送，商户id：{}，结果：{}", merchantId, result);
        } catch (Exception e) {
            log.error("签约成功消息发送失败，商户id：" + merchantId, e);
        }
    }
}
