/*
 * Runtime-visible type annotation carrying a URL. HandlerMapping.init reads it through reflection
 * to register the annotated controller bean under that URL.
 */
package com.brivinia.partner.platform.task.dynamic.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * URL映射注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Request {
    String url() default "";
}
