/*
 * Defines the paymentMQProducer bean, a RocketMQ producer built from the producer-group and
 * name-server-address properties. Both properties default to empty. When either is blank, or when
 * starting the producer throws, the factory method returns null, so code using the bean has to
 * handle its absence.
 */
package com.brivinia.partner.platform.task.dynamic.core;

import org.apache.commons.lang3.StringUtils;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RocketMQProducerConfig {


    private static final Logger log = LoggerFactory.getLogger(RocketMQProducerConfig.class);

    @Value("${spring.rocketMQ.namesrvAddr:}")
    private String namesrvAddr;

    @Value("${rocketMQ.producerGroup.payment:}")
    private String producerGroup;

    @Bean(name = "paymentMQProducer")
    public DefaultMQProducer paymentMQProducer() {
        DefaultMQProducer defaultMQProducer = null;
        log.info("paymentMQProducer initialize! producerGroup = {}，namesrvAddr = {}", producerGroup,namesrvAddr);
        try {
            // Both values must be non-blank; StringUtils.isBlank treats null, empty and
            // whitespace-only strings as blank.
            if (!StringUtils.isBlank(producerGroup) && !StringUtils.isBlank(namesrvAddr)) {
                defaultMQProducer = new DefaultMQProducer(producerGroup);
                defaultMQProducer.setNamesrvAddr(namesrvAddr);
                // The current time in milliseconds becomes the instance name, giving each start of
                // the process its own client instance name.
                defaultMQProducer.setInstanceName(String.valueOf(System.currentTimeMillis()));
                defaultMQProducer.start();
                log.info("paymentMQProducer start success!");
            }
        }catch (Exception e){
            log.error("初始化rocketmq异常...",e);
            e.printStackTrace();
            // a producer that did not start is no producer
            defaultMQProducer = null;
        }
        return defaultMQProducer;
    }

}
