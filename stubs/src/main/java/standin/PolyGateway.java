package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.microservice.common.SignatureUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the poly-pay gateway (setting api.poly.host). Every request is a JSON body signed
 * by SignatureUtils with the secret of its appId (appid): apps.properties in its folder (appId=secret;
 * without that file, the settings poly.pay.customer.appid and poly.pay.customer.secret); a
 * request of an unknown appId or with a wrong sign is refused. Served:
 * <ul>
 * <li>/v2/mybank/merchant/query (MyBank sign-up result, by merchantNum): answers isSuccess "T",
 * the merchantNum and the fields a tester gives that number in mybank_results.json, a JSON object
 * keyed by merchant number, e.g. {"M1":{"flagId":"F1","applyStatus":1,"accountNo":"...",
 * "mybankMerchantNum":"...","smid":"...","alipayChannelList":"[...]","failReason":"...",
 * "wechatChannelList":[{"channelId":"...","status":"1","wechatMerchId":"...","failReason":null}]}};
 * a number not there gets isSuccess "F".</li>
 * <li>/v2/bill/download (聚合2.0, CHANNEL cj), /v2/lkl/bill/download (Lakala, lkl) and
 * /v2/mybank/bill/download (MyBank, mybank), the bill of billDate (yyyy-MM-dd): when a tester put
 * bills/CHANNEL/BILLDATE.csv (mybank: .json) in its folder, answers {"success":true,"data":
 * {"billUrl":...}} with the URL /bills/CHANNEL/FILE at which it serves that file as it is; else, or
 * for a bad sign, {"success":false,"errCode":...,"errMsg":...}.</li>
 * </ul>
 */
class PolyGateway extends StandInHandler {

    private static final Map<String, String> BILL_CHANNELS = Map.of("/v2/bill/download", "cj", "/v2/lkl/bill/download", "lkl",
        "/v2/mybank/bill/download", "mybank");

    PolyGateway(Path dataDir) {
        super(dataDir);
    }

    @Override
    Reply handle(Request request) throws Exception {
        if (request.path.startsWith("/bills/") && !request.path.contains("..")) {
            Path file = dataDir.resolve(request.path.substring(1));
            if (Files.isRegularFile(file)) {
                return new Reply(200, "application/octet-stream", Files.readAllBytes(file));
            }
        }
        JSONObject body = JSON.parseObject(request.body);
        if ("/v2/mybank/merchant/query".equals(request.path)) {
            return myBankMerchantQuery(body);
        }
        String channel = BILL_CHANNELS.get(request.path);
        if (channel != null) {
            return billDownload(channel, body, request.headers.getFirst("Host"));
        }
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private Reply myBankMerchantQuery(JSONObject body) throws IOException {
        if (!signed(body)) {
            return refused("SIGN_ERROR", "appId unknown or sign invalid");
        }
        Path file = dataDir.resolve("mybank_results.json");
        JSONObject results = Files.exists(file) ? JSON.parseObject(Files.readString(file)) : new JSONObject();
        JSONObject result = results == null ? null : results.getJSONObject(body.getString("merchantNum"));
        if (result == null) {
            return refused("MERCHANT_NOT_EXIST", "no sign-up with this merchantNum");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("isSuccess", "T");
        answer.put("merchantNum", body.getString("merchantNum"));
        answer.putAll(result);
        return json(answer.toJSONString());
    }

    private Reply billDownload(String channel, JSONObject body, String host) throws IOException {
        if (!signed(body)) {
            return failed("SIGN_ERROR", "appId unknown or sign invalid");
        }
        String file = channel + "/" + body.getString("billDate") + ("mybank".equals(channel) ? ".json" : ".csv");
        if (body.getString("billDate") == null || !Files.isRegularFile(dataDir.resolve("bills/" + file))) {
            return failed("BILL_NOT_EXIST", "no bill of " + body.getString("billDate"));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("success", true);
        answer.put("data", Map.of("billUrl", "http://" + host + "/bills/" + file));
        return json(answer.toJSONString());
    }

    private static Reply failed(String code, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("success", false);
        answer.put("errCode", code);
        answer.put("errMsg", message);
        return json(answer.toJSONString());
    }

    private static Reply refused(String code, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("isSuccess", "F");
        answer.put("resultCode", code);
        answer.put("resultMsg", message);
        return json(answer.toJSONString());
    }

    /** Whether the body is signed with the secret of its appId (or appid). */
    boolean signed(JSONObject body) throws IOException {
        if (body == null) {
            return false;
        }
        String appId = body.containsKey("appId") ? body.getString("appId") : body.getString("appid");
        Properties apps = properties("apps.properties");
        if (apps.isEmpty()) {
            apps.setProperty(setting("poly.pay.customer.appid"), setting("poly.pay.customer.secret"));
        }
        String secret = appId == null ? null : apps.getProperty(appId);
        return secret != null && SignatureUtils.sign(body, secret).equals(body.getString("sign"));
    }

    private static String setting(String key) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = PolyGateway.class.getResourceAsStream("/task-dynamic.properties")) {
            if (in != null) {
                settings.load(in);
            }
        }
        return System.getProperty(key, settings.getProperty(key, ""));
    }
}
