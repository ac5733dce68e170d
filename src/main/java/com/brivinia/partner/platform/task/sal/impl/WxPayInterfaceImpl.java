/*
 * Downloads one day's transaction bill for a WeChat Pay sub-merchant through the service-provider
 * API. downloadBill puts the request fields in a sorted map, has sign compute the MD5 signature
 * from them and the provider's API key, writes them out as flat XML and posts it to the configured
 * base URL plus /pay/downloadbill. On success the reply is the CSV bill itself. An XML reply is an
 * error: xmlValue reads return_msg and error_code from it, so that "No Bill Exist" becomes null
 * and anything else an IOException.
 */
package com.brivinia.partner.platform.task.sal.impl;

import com.brivinia.partner.platform.task.sal.WxPayInterface;
import com.brivinia.partner.platform.task.utils.HttpService;
import com.brivinia.partner.platform.task.vo.MerchantWXIsvCommon;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class WxPayInterfaceImpl implements WxPayInterface {

    private static final Logger log = LoggerFactory.getLogger(WxPayInterfaceImpl.class);

    /**
     * Defaults to the public API host unless the wx.pay.url property overrides it.
     */
    @Value("${wx.pay.url:https://api.mch.weixin.qq.com}")
    private String wxPayUrl;

    @Override
    public String downloadBill(MerchantWXIsvCommon merchant, String billDate) throws IOException {
        // A TreeMap keeps keys in name order, which the signed string and the XML element order
        // both rely on.
        Map<String, String> params = new TreeMap<>();
        params.put("appid", merchant.getAppid());
        params.put("mch_id", merchant.getMchId());
        params.put("sub_mch_id", merchant.getSubMchId());
        // A random UUID without its four dashes gives a 32-character hex nonce, new on each call.
        params.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        params.put("bill_date", billDate);
        params.put("bill_type", "ALL");
        // sign sees only the six fields put so far, so the signature never covers itself; the sign
        // entry then falls into its sorted place in the XML.
        params.put("sign", sign(params, merchant.getApiKey()));
        StringBuilder xml = new StringBuilder("<xml>");
        // Each entry becomes <key>value</key> inside <xml>, with values written as they are.
        params.forEach((key, value) -> xml.append('<').append(key).append('>').append(value).append("</").append(key).append('>'));
        xml.append("</xml>");

        String body = HttpService.sendPost(wxPayUrl + "/pay/downloadbill", xml.toString(), "text/xml;charset=UTF-8");
        // 成功时返回账单正文，失败时返回XML
        if (body.trim().startsWith("<xml>")) {
            String returnMsg = xmlValue(body, "return_msg");
            // A day with no bill is only logged at info and returns null, which BillServiceImpl
            // treats as nothing to store.
            if ("No Bill Exist".equals(returnMsg)) {
                log.info("微信账单不存在，子商户号：{}，账单日期：{}", merchant.getSubMchId(), billDate);
                return null;
            }
            // Any other XML reply is a failure; a missing return_msg or error_code shows up as the
            // text null in the message.
            throw new IOException("微信账单下载失败，子商户号：" + merchant.getSubMchId() + "，" + returnMsg + " " + xmlValue(body, "error_code"));
        }
        return body;
    }

    /**
     * 参数按名排序，以key=value&amp;...连接（跳过空值），加上&amp;key=API密钥，MD5后转大写
     */
    private static String sign(Map<String, String> sortedParams, String apiKey) {
        StringBuilder content = new StringBuilder();
        sortedParams.forEach((key, value) -> {
            // Null or empty values are left out of the signed string, e.g.
            // appid=A&bill_date=D&bill_type=ALL&mch_id=M&nonce_str=N&sub_mch_id=S&key=K.
            if (value != null && !value.isEmpty()) {
                content.append(key).append('=').append(value).append('&');
            }
        });
        content.append("key=").append(apiKey);
        // The MD5 of the UTF-8 bytes comes back as lowercase hex and is upper-cased.
        return DigestUtils.md5Hex(content.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    private static String xmlValue(String xml, String tag) {
        // Non-greedy match of the first <tag>…</tag>, with an optional CDATA wrapper dropped;
        // DOTALL lets the value span lines. Returns null when the tag is absent.
        Matcher matcher = Pattern.compile("<" + tag + ">(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return matcher.find() ? matcher.group(1) : null;
    }
}
