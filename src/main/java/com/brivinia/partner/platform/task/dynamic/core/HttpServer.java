/*
 * Answers HTTP on one port by passing each request's path and its decoded query and body
 * parameters to HandlerMapping, then writing the returned Response as UTF-8 JSON. run must be
 * called once to start the JDK server, and handle does the per-request work through parse. Any
 * exception becomes status 500 with a Response whose success is false.
 */
package com.brivinia.partner.platform.task.dynamic.core;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 动态Server：把请求路径和参数(query及表单)交给HandlerMapping，Response以JSON返回
 */
public class HttpServer {

    private static final Logger log = LoggerFactory.getLogger(HttpServer.class);

    private final int port;

    public HttpServer(int port) {
        this.port = port;
    }

    /**
     * Starts serving on its own threads and returns.
     */
    public void run() throws IOException {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        // Four worker threads handle requests; further exchanges wait in the queue until a thread
        // is free.
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        log.info("HttpServer侦听端口:{}", port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            Map<String, String> params = new HashMap<>();
            // Query parameters are parsed first, so a body parameter with the same key replaces
            // one from the query: ?a=1 with body a=2 yields a=2.
            parse(exchange.getRequestURI().getRawQuery(), params);
            try (InputStream in = exchange.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            Response response = HandlerMapping.handler(exchange.getRequestURI().getPath(), params);
            body = JSON.toJSONString(response).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            log.error("处理请求异常：", e);
            status = 500;
            body = JSON.toJSONString(new Response(false)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            // Only the first '=' splits a pair, and a pair without '=' gets an empty value:
            // 'a=b=c' yields a='b=c', and 'flag' yields flag=''.
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            // A malformed % sequence makes URLDecoder throw IllegalArgumentException, which handle
            // turns into a 500 reply.
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
