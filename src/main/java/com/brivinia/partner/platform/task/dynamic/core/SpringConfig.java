/*
 * Registers a SpringDomainRegistry bean named springDomainRegistry, built with its no-argument
 * constructor.
 */
package com.brivinia.partner.platform.task.dynamic.core;

import com.brivitra.dddbase.spring.SpringDomainRegistry;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 领域驱动框架开发相关
 *
 */
@Configuration
public class SpringConfig {

    @Bean(name = "springDomainRegistry")
    public SpringDomainRegistry springDomainRegistry() {
        return new SpringDomainRegistry();
    }
}
