/*
 * Keeps a static, process-wide registry from URL strings to SimpleController instances and
 * dispatches requests through it. init must run first, with a Spring ApplicationContext. It scans
 * the configured controller package, keeps the classes that carry @Request, fetches each one as a
 * bean and registers it through add under the annotation's url. handler then looks up a URL and
 * forwards the parameter map to that controller's processRequest. Writes to the map take a lock on
 * a shared monitor object; lookups read the map without it.
 */
package com.brivinia.partner.platform.task.dynamic.core;

import com.brivinia.partner.platform.task.dynamic.annotation.Request;
import com.brivinia.partner.platform.task.dynamic.config.ConfigComponent;
import com.brivinia.partner.platform.task.dynamic.utils.ClasspathPackageScanner;
import com.brivinia.partner.platform.task.dynamic.web.controller.SimpleController;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.util.Assert;

public class HandlerMapping {

    private static final Logger LOGGER = LoggerFactory.getLogger(HandlerMapping.class);

    /**
     * Monitor for writes to controllerMap; the local variable named obj inside init is a different
     * variable.
     */
    private static Object obj = new Object();

    private static volatile Map<String, SimpleController> controllerMap = new HashMap<>();

    private HandlerMapping() {

    }

    /**
     * A second registration for the same URL replaces the first after a warning, so the later call
     * wins.
     */
    public static void add(String url, SimpleController controller) {
        Assert.notNull(url);
        Assert.notNull(controller);
        synchronized (obj) {
            if (controllerMap.get(url) != null) {
                LOGGER.warn("旧的{}将被覆盖！", url);
            }
            controllerMap.put(url, controller);
        }
    }

    /**
     * An unknown URL yields an empty Response rather than an exception.
     */
    public static Response handler(String url, Map<String, String> params) {
        if (controllerMap == null) {
            throw new RuntimeException("controllerMap 未初始化！");
        }

        SimpleController simpleController = controllerMap.get(url);
        if (simpleController == null) {
            LOGGER.warn("不存在的url:{}", url);
            return new Response();
        }
        return simpleController.processRequest(params);
    }

    public static void init(ApplicationContext applicationContext) throws IOException, ClassNotFoundException {
        ConfigComponent configComponent = applicationContext.getBean(ConfigComponent.class);
        String controllerBasepackage = configComponent.getControllerBasepackage();
        ClasspathPackageScanner scan = new ClasspathPackageScanner(controllerBasepackage);
        List<String> beanNames = scan.getFullyQualifiedClassNameList();
        for (String beanName : beanNames) {
            // A name that cannot be loaded makes Class.forName throw, which ends init with
            // ClassNotFoundException.
            Class clazz = Class.forName(beanName);
            if (clazz == null) {
                continue;
            }

            Request annotation = (Request) clazz.getAnnotation(Request.class);
            if (annotation == null) {
                continue;
            }

            // Spring's getBean by type requires exactly one matching bean, and the cast below
            // requires the annotated class to implement SimpleController.
            Object obj = applicationContext.getBean(clazz);
            if (obj != null) {
                add(annotation.url(), (SimpleController) obj);
            }
        }

    }

}
