/*
 * Starts the HTTP server once for the class on a free local port, then sends a plain GET with the
 * JDK client and parses the reply body as JSON. HandlerMapping is filled from the shared test
 * context before the server starts, so requests are dispatched with that context's handlers.
 */
package com.brivinia.partner.platform.task.dynamic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinia.partner.platform.task.dynamic.core.HandlerMapping;
import com.brivinia.partner.platform.task.dynamic.core.HttpServer;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The HTTP server, started as TaskDynamicApp starts it: HandlerMapping.init, then HttpServer (the
 * monitor's answer is checked in StartTest).
 */
class MonitorHttpTest {

    /**
     * Set once in start and read by every request built in get.
     */
    private static int port;

    @BeforeAll
    static void start() throws Exception {
        // Binding port 0 lets the system choose a free port. The socket is closed again so the
        // server can bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        HandlerMapping.init(TestContext.get());
        // The test methods run after this call, so run returns while the server keeps answering on
        // the port.
        new HttpServer(port).run();
    }

    private static JSONObject get(String path) throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path)).build(), HttpResponse.BodyHandlers.ofString());
        // The body is parsed whatever the HTTP status, so an error page that is not JSON fails the
        // test here.
        return JSON.parseObject(response.body());
    }

    @Test
    void anUnknownPathAnswersAnEmptyResponse() throws Exception {
        // The query string is included to show that the path alone decides the handler. No match
        // gives success false and no data.
        JSONObject body = get("/api/nothing?x=1");
        assertEquals(false, body.getBoolean("success"));
        assertEquals(null, body.get("data"));
    }
}
