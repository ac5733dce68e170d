package com.brivinia.customer.product.start;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the maker's start framework (not served). run() calls before() with the start type,
 * the port (system property app.port) and the system properties as parameters. There is no customer
 * center here: callbackCustomerCenter only logs what it was given.
 */
public class Start {

    private static final Logger log = LoggerFactory.getLogger(Start.class);

    private final StartOption option;

    public Start(StartOption option) {
        this.option = option;
    }

    public void run(StartBefore before, Map<String, String> params) {
        Map<String, String> all = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            all.put(name, System.getProperty(name));
        }
        if (params != null) {
            all.putAll(params);
        }
        log.info("start framework stand-in: before({}, {}) profile={} protocol={}", option.getStartType(),
            System.getProperty("app.port"), option.getSpringProfile(), option.getStartProtocol());
        before.before(option.getStartType().name(), System.getProperty("app.port"), all);
    }

    public static void callbackCustomerCenter(String productId, String appName) {
        log.info("start framework stand-in: callbackCustomerCenter(productId={}, appName={}) - no customer center here",
            productId, appName);
    }
}
