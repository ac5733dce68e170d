/*
 * Builds every parameter into a TreeMap, so signing and the form follow name order, and drops API
 * parameters that are null or empty. It posts them form-encoded and fills a new instance of the
 * response class from the JSON answer. Any IO, reflection or runtime failure, including an
 * unreadable answer, comes back as ApiException.
 */
package com.taobao.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Stand-in for the Taobao open platform SDK's client, which no registry serves. It posts the
 * request to the router address it is given as the platform's protocol has it (system parameters
 * method, app_key, timestamp, format=json, v=2.0, sign_method=md5 and the API's text parameters,
 * signed by MD5 of secret + the sorted name/value pairs + secret in upper-case hex) and reads the
 * JSON answer into the request's response class.
 */
public class DefaultTaobaoClient implements TaobaoClient {

    private final String serverUrl;
    private final String appKey;
    private final String appSecret;

    public DefaultTaobaoClient(String serverUrl, String appKey, String appSecret) {
        this.serverUrl = serverUrl;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    @Override
    public <T extends TaobaoResponse> T execute(TaobaoRequest<T> request) throws ApiException {
        try {
            Map<String, String> params = new TreeMap<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            params.put("method", request.getApiMethodName());
            params.put("app_key", appKey);
            params.put("timestamp", format.format(new Date()));
            params.put("format", "json");
            params.put("v", "2.0");
            params.put("sign_method", "md5");
            request.getTextParams().forEach((name, value) -> {
                if (value != null && !value.isEmpty()) {
                    params.put(name, value);
                }
            });
            StringBuilder signed = new StringBuilder(appSecret);
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                signed.append(param.getKey()).append(param.getValue());
                form.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
            }
            signed.append(appSecret);
            form.append("sign=").append(DigestUtils.md5Hex(signed.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase());

            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

            T response = request.getResponseClass().getDeclaredConstructor().newInstance();
            response.setBody(body);
            JSONObject root = JSON.parseObject(body);
            // The answer member is named after the method with dots as underscores, so
            // alibaba.aliqin.fc.sms.num.send is read from alibaba_aliqin_fc_sms_num_send_response.
            if (root.containsKey("error_response")) {
                response.readError(root.getJSONObject("error_response"));
            } else {
                response.read(root.getJSONObject(request.getApiMethodName().replace('.', '_') + "_response"));
            }
            return response;
        } catch (IOException | ReflectiveOperationException | RuntimeException e) {
            throw new ApiException(e);
        }
    }
}
