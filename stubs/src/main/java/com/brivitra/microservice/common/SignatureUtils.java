package com.brivitra.microservice.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Stand-in for the maker's microservice commons (not served): the signature of a poly-pay
 * request. sign(request, secret) = upper-case hex MD5 of "name=value&amp;..." over the request's
 * JSON fields other than sign whose value is not empty, sorted by name, followed by
 * "&amp;key=" + secret. The poly gateway stand-in checks it the same way.
 */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    public static String sign(Object request, String secret) {
        JSONObject fields = request instanceof JSONObject ? (JSONObject) request : (JSONObject) JSON.toJSON(request);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> field : new TreeMap<>(fields).entrySet()) {
            String value = field.getValue() == null ? "" : String.valueOf(field.getValue());
            if (!"sign".equals(field.getKey()) && !value.isEmpty()) {
                text.append(field.getKey()).append('=').append(value).append('&');
            }
        }
        text.append("key=").append(secret);
        return DigestUtils.md5Hex(text.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }
}
