/*
 * Reads the signing-related RocketMQ settings from Spring properties and publishes one started
 * producer as the bean "signProducer", built from the group and name server address. The topic and
 * message-name settings are not used by the producer; they are only logged at startup and exposed
 * through the getters for code that sends messages.
 */
package com.brivinia.partner.platform.task.service.impl.mq;

import lombok.extern.slf4j.Slf4j;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class RocketMqConfig {
    /**
     * A missing property yields the literal two-character text '' here, not an empty string.
     */
    @Value("${rocketMQ.sign.group:''}")
    private String group;
    /**
     * Passed directly to the producer as its name server address; the other string fields besides
     * group only reach callers through the getters.
     */
    @Value("${spring.rocketMQ.namesrvAddr:''}")
    private String namesrvAddr;
    @Value("${rocketMQ.sign.topic:''}")
    private String topic;
    @Value("${rocketMQ.sign.merchant.success:''}")
    private String signSuccess;
    @Value("${rocketMQ.uqdate.sign.merchant.base:''}")
    private String signBase;
    @Value("${rocketMQ.sign.payment.event:''}")
    private String signEvent;
    @Value("${rocketMQ.sign.success.advice:''}")
    private String signSuccessAdvice;

    /**
     * The producer is configured and started before it is returned, so anything injecting
     * "signProducer" receives a client that can send immediately.
     */
    @Bean(name = "signProducer")
    public DefaultMQProducer signProducer() {
        // This null is never returned, because every failure path in the try block ends in a
        // throw.
        DefaultMQProducer defaultMQProducer = null;
        log.info("DefaultMQProducer initialize! producerGroup = {}，namesrvAddr = {}，topic = {}，success = {}，base = {}，event = {}",
                group, namesrvAddr, topic, signSuccess, signBase, signEvent);
        try {
            // The producer group is the configured group with "Producer" appended.
            defaultMQProducer = new DefaultMQProducer(group + "Producer");
            defaultMQProducer.setNamesrvAddr(namesrvAddr);
            // A timestamp instance name keeps producers started at different times from sharing
            // one client instance.
            defaultMQProducer.setInstanceName(String.valueOf(System.currentTimeMillis()));
            defaultMQProducer.start();
            System.out.println("DefaultMQProudcer start success!");
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing makes bean creation fail, so the application context does not register a
            // null or unstarted producer.
            throw new IllegalStateException("DefaultMQProducer start failed", e);
        }
        return defaultMQProducer;
    }

    public String getGroup() {
        return group;
    }

    public String getNamesrvAddr() {
        return namesrvAddr;
    }

    public String getTopic() {
        return topic;
    }

    public String getSignSuccess() {
        return signSuccess;
    }

    public String getSignBase() {
        return signBase;
    }

    public String getSignEvent() {
        return signEvent;
    }

    /**
     * This value is not in the startup log above, so it can only be checked through this getter.
     */
    public String getSignSuccessAdvice() {
        return signSuccessAdvice;
    }
}
