package com.brivitra.polypay.utils;

import com.alibaba.fastjson.JSON;
import com.brivitra.microservice.common.SignatureUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the maker's poly-pay client library (not served). execute signs the request with
 * the customer key it was made with (SignatureUtils), posts it as JSON to the gateway of the
 * setting api.poly.host (a system property, else task-dynamic.properties on the classpath; blank:
 * http://api.poly.example, the host the bill download of CJPayOrderServiceImpl falls back to) plus
 * the request's path, and reads the JSON answer into the request's response class.
 */
public class PolyModelClient implements PolyClient {

    private final String key;

    public PolyModelClient(String key) {
        this.key = key;
    }

    @Override
    public <T> T execute(PolyRequest<T> request) {
        request.setSign(SignatureUtils.sign(request, key));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(host() + request.apiPath()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(JSON.toJSONString(request).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), request.responseClass());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String host() throws IOException {
        String host = System.getProperty("api.poly.host");
        if (host == null) {
            Properties settings = new Properties();
            try (InputStream in = PolyModelClient.class.getResourceAsStream("/task-dynamic.properties")) {
                if (in != null) {
                    settings.load(in);
                }
            }
            host = settings.getProperty("api.poly.host");
        }
        return host == null || host.trim().isEmpty() ? "http://api.poly.example" : host.trim();
    }
}
