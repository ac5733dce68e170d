/*
 * Spring calls setApplicationContext when it creates this bean and stores the context in a static
 * field that getBean reads. getBean therefore works only after that bean is initialised; before
 * then it throws NullPointerException.
 */
package com.brivinia.partner.platform.task.dynamic.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 持有ApplicationContext，供非Spring创建的对象(如Quartz的Job)取Bean
 */
@Component
public class SpringContextHolder implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    public static <T> T getBean(Class<T> requiredType) {
        return applicationContext.getBean(requiredType);
    }
}
