package standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Stand-in for the WeChat Pay API's bill download (POST /pay/downloadbill): an XML request of a
 * service provider (appid, mch_id, sub_mch_id, nonce_str, bill_date yyyyMMdd, bill_type, sign)
 * signed with MD5 and the provider's API key. It checks the signature with the key of the mch_id
 * in mch_keys.properties in its folder (mch_id=API key; an unknown mch_id or a wrong sign gets
 * 签名错误) and answers, as text, the bill a tester puts at bills/SUB_MCH_ID/yyyy-MM-dd.csv (a
 * WeChat ALL bill: the header line, one line per payment or refund with `-prefixed values, then the
 * 总交易单数 summary lines); no file: "No Bill Exist" (error_code 20002).
 */
class WxPayBills extends StandInHandler {

    private static final Pattern FIELD = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</\\1>", Pattern.DOTALL);

    WxPayBills(Path dataDir) {
        super(dataDir);
    }

    @Override
    Reply handle(Request request) throws Exception {
        if (!"/pay/downloadbill".equals(request.path)) {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        Map<String, String> params = new TreeMap<>();
        Matcher matcher = FIELD.matcher(request.body.replaceFirst("^\\s*<xml>", "").replaceFirst("</xml>\\s*$", ""));
        while (matcher.find()) {
            params.put(matcher.group(1), matcher.group(2));
        }
        String sign = params.remove("sign");
        String key = params.get("mch_id") == null ? null : properties("mch_keys.properties").getProperty(params.get("mch_id"));
        if (key == null || sign == null || !sign.equals(md5(params, key))) {
            return fail("签名错误", null);
        }
        String billDate = params.getOrDefault("bill_date", "");
        if (!billDate.matches("\\d{8}")) {
            return fail("invalid bill_date", "20001");
        }
        String merchant = params.getOrDefault("sub_mch_id", params.get("mch_id"));
        Path file = dataDir.resolve("bills").resolve(merchant)
            .resolve(billDate.substring(0, 4) + "-" + billDate.substring(4, 6) + "-" + billDate.substring(6) + ".csv");
        if (!Files.exists(file)) {
            return fail("No Bill Exist", "20002");
        }
        return new Reply(200, "text/plain;charset=utf-8", Files.readAllBytes(file));
    }

    private static String md5(Map<String, String> sortedParams, String key) {
        StringBuilder content = new StringBuilder();
        sortedParams.forEach((name, value) -> {
            if (!value.isEmpty()) {
                content.append(name).append('=').append(value).append('&');
            }
        });
        content.append("key=").append(key);
        return DigestUtils.md5Hex(content.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    private static Reply fail(String message, String errorCode) {
        String xml = "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[" + message + "]]></return_msg>"
            + (errorCode == null ? "" : "<error_code><![CDATA[" + errorCode + "]]></error_code>") + "</xml>";
        return new Reply(200, "text/xml;charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }
}
