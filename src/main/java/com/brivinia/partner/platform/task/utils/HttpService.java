/*
 * Static helpers over HttpURLConnection. Both sendPost overloads and sendGet open a connection and
 * pass it to read, which returns the body decoded as UTF-8 and then disconnects.
 */
package com.brivinia.partner.platform.task.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP调用：POST一段JSON(或给定类型的正文)、GET带查询串，返回响应正文；连接失败或错误状态时抛IOException
 */
public class HttpService {

    public static String sendPost(String url, String param) throws IOException {
        return sendPost(url, param, "application/json;charset=UTF-8");
    }

    /**
     * param must not be null. It is written as UTF-8 bytes whatever charset contentType names.
     */
    public static String sendPost(String url, String param, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(param.getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    public static String sendGet(String url, String param) throws IOException {
        // param is appended without encoding, so the caller must pass a ready query string such as
        // a=1&b=2. An empty param leaves a trailing question mark.
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "?" + param).openConnection();
        return read(connection);
    }

    private static String read(HttpURLConnection connection) throws IOException {
        // getInputStream throws IOException for HTTP error statuses such as 404 or 500, so an
        // error response body is never returned.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
