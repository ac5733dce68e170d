package com.gexin.rp.sdk.http;

import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.impl.SingleMessage;
import com.gexin.rp.sdk.base.impl.Target;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the Getui push SDK (not served; Getui pushes to phones): logs the target and the
 * message with its template and payload, and answers as a successful push.
 */
public class IGtPush {

    private static final Logger log = LoggerFactory.getLogger(IGtPush.class);

    private final String host;

    public IGtPush(String host, String appKey, String masterSecret) {
        this.host = host;
    }

    public IPushResult pushMessageToSingle(SingleMessage message, Target target) {
        return pushMessageToSingle(message, target, UUID.randomUUID().toString());
    }

    public IPushResult pushMessageToSingle(SingleMessage message, Target target, String requestId) {
        log.info("Getui stand-in push (host {}, request {}): {}, {}", host, requestId, target, message);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("result", "ok");
        response.put("taskId", "stand-in-" + requestId);
        response.put("status", "successed_online");
        return () -> response;
    }
}
