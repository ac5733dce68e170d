/*
 * Decrypts encrypted push messages using two static helpers that every instance and subclass
 * shares. The stream overload reads the body as UTF-8, parses the XML into a JsonNode and takes
 * the Encrypt element. It wraps that text in xmlFormat and passes it to the string overload, which
 * hands it to wxBizMsgCrypt together with the signature, timestamp and nonce. The Autowired setter
 * fills xmlMapper, and a subclass such as WXTPAppletConfig fills wxBizMsgCrypt, so both must be
 * set before decrypting. Read, parse and decryption failures print a stack trace and return null.
 */
package com.brivinia.partner.platform.service.applet.config;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.qq.weixin.mp.aes.AesException;
import com.qq.weixin.mp.aes.WXBizMsgCrypt;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class WXEcry {

    static final Logger LOGGER = LoggerFactory.getLogger(WXEcry.class);

    /**
     * %1$s receives the Encrypt text, so the decryptor sees only that value inside a fixed
     * ToUserName envelope, whatever else the incoming XML held.
     */
    public static final String xmlFormat = "<xml><ToUserName><![CDATA[toUser]]></ToUserName><Encrypt><![CDATA[%1$s]]></Encrypt></xml>";

    protected static WXBizMsgCrypt wxBizMsgCrypt;

    protected static XmlMapper xmlMapper;

    public static final String decryptMsg(InputStream is, String msgSignature, String timeStamp, String nonce) {
        String postData = null;

        String encrypt = "";

        try {
            postData = IOUtils.toString(is, StandardCharsets.UTF_8.name());

            LOGGER.info("======小程序解析微信数据={}", postData);

            JsonNode jsonNode = xmlMapper.readValue(postData, JsonNode.class);

            JsonNode encryptNode = jsonNode.get("Encrypt");
            encrypt = encryptNode == null ? "" : encryptNode.asText();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // A missing or blank Encrypt element returns null without ever reaching the decryptor.
        if (StringUtils.isBlank(encrypt)) {
            return null;
        }

        String xmlData = String.format(xmlFormat, encrypt);

        return decryptMsg(msgSignature, timeStamp, nonce, xmlData);
    }

    public static final String decryptMsg(String msgSignature, String timeStamp, String nonce, String postData) {
        // A null helper means no subclass init has built it yet, and this case throws instead of
        // returning null.
        if (wxBizMsgCrypt == null) {
            throw new RuntimeException("wxBizMsgCrypt未初始化");
        }

        try {
            return wxBizMsgCrypt.decryptMsg(msgSignature, timeStamp, nonce, postData);
        } catch (AesException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This instance setter writes a static field, so the mapper exists only once the container has
     * injected it into an instance.
     */
    @Autowired
    public void setXmlMapper(XmlMapper xmlMapper) {
        WXEcry.xmlMapper = xmlMapper;
    }
}
