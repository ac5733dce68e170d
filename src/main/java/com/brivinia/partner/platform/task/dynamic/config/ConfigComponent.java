/*
 * Exposes, as a Spring bean, a controller package name read from the controller.basepackage
 * property, with a setter that can replace it.
 */
package com.brivinia.partner.platform.task.dynamic.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 配置定义
 */
@Component
public class ConfigComponent {

    /**
     * An unset property falls back to the package written after the colon.
     */
    @Value("${controller.basepackage:com.brivinia.partner.platform.task.dynamic.web.controller}")
    private String controllerBasepackage;

    public String getControllerBasepackage() {
        return controllerBasepackage;
    }

    public void setControllerBasepackage(String controllerBasepackage) {
        this.controllerBasepackage = controllerBasepackage;
    }
}
