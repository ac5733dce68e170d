package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Stand-in for the SMS gateways the SMS job sends through, one server per provider:
 * <ul>
 * <li>RONGLIAN: Ronglian's REST API (POST /2013-12-26/Accounts/{sid}/SMS/TemplateSMS?sig=..., over
 * HTTPS as its SDK calls it, with a self-signed certificate made at the first start in
 * keystore.p12); sig = MD5(sid + token + timestamp), the timestamp in the Authorization header;</li>
 * <li>ALIYUN: Aliyun's Dysmsapi SendSms RPC call, signed HMAC-SHA1 with secret + "&amp;";</li>
 * <li>TAOBAO: the Taobao open platform router, API alibaba.aliqin.fc.sms.num.send, signed MD5;</li>
 * <li>SCDX: the Sichuan Telecom capability bus, API unionSendsms (JSON body, no signature).</li>
 * </ul>
 * It checks the signature with the secret of the calling account in accounts.properties
 * (account=secret; without that file, the account and secret of the settings), keeps every SMS it
 * accepts as a JSON line (number, template, sign, params) in sms.jsonl, and refuses the numbers
 * listed in reject_numbers.txt with the provider's "bad number" answer.
 */
class SmsGateway extends StandInHandler {

    enum Provider { RONGLIAN, ALIYUN, TAOBAO, SCDX }

    final Provider provider;

    SmsGateway(Provider provider, Path dataDir) {
        super(dataDir);
        this.provider = provider;
    }

    @Override
    SSLContext ssl() throws Exception {
        if (provider != Provider.RONGLIAN) {
            return null;
        }
        Path store = dataDir.resolve("keystore.p12");
        // Ronglian's real endpoint shows a certificate from a public authority, but this one makes
        // a self-signed certificate with keytool on the first start and reuses it from
        // keystore.p12 afterwards, so the calling client has to be set to trust it.
        if (!Files.exists(store)) {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", "standin").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    @Override
    synchronized Reply handle(Request request) throws Exception {
        switch (provider) {
            case RONGLIAN:
                return ronglian(request);
            case ALIYUN:
                return aliyun(request);
            case TAOBAO:
                return taobao(request);
            default:
                return scdx(request);
        }
    }

    private Reply ronglian(Request request) throws Exception {
        String[] path = request.path.split("/");
        String sid = path.length > 3 ? path[3] : "";
        String authorization = new String(Base64.getDecoder().decode(String.valueOf(request.headers.getFirst("Authorization"))), StandardCharsets.UTF_8);
        String timestamp = authorization.substring(authorization.indexOf(':') + 1);
        String token = secret(sid, "ronglian.mobile.sms.account.sid", "ronglian.mobile.sms.auth.token");
        if (token == null || !DigestUtils.md5Hex(sid + token + timestamp).toUpperCase().equals(request.params.get("sig"))) {
            return json("{\"statusCode\":\"111109\",\"statusMsg\":\"sig invalid\"}");
        }
        JSONObject body = JSON.parseObject(request.body);
        if (rejected(body.getString("to"))) {
            return json("{\"statusCode\":\"160042\",\"statusMsg\":\"号码格式有误\"}");
        }
        keep(body.getString("to"), body.getString("templateId"), null, body.getJSONArray("datas"));
        return json("{\"statusCode\":\"000000\",\"templateSMS\":{\"smsMessageSid\":\"" + UUID.randomUUID().toString().replace("-", "")
            + "\",\"dateCreated\":\"" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "\"}}");
    }

    private Reply aliyun(Request request) throws Exception {
        // Aliyun also refuses an expired Timestamp, a reused SignatureNonce and an unknown Action,
        // and checks that the template code and sign name exist. Here only the access key and the
        // signature are checked, and any template and sign name pass.
        Map<String, String> params = new TreeMap<>(request.params);
        String signature = params.remove("Signature");
        String secret = secret(params.get("AccessKeyId"), "taobao.mobile.appkey", "taobao.mobile.secret");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("RequestId", UUID.randomUUID().toString());
        int status = 200;
        if (secret == null) {
            status = 404;
            answer.put("Code", "InvalidAccessKeyId.NotFound");
            answer.put("Message", "Specified access key is not found.");
        } else if (!aliyunSignature(request.method, params, secret).equals(signature)) {
            status = 400;
            answer.put("Code", "SignatureDoesNotMatch");
            answer.put("Message", "Specified signature is not matched with our calculation.");
        } else if (rejected(params.get("PhoneNumbers"))) {
            answer.put("Code", "isv.MOBILE_NUMBER_ILLEGAL");
            answer.put("Message", "非法手机号");
        } else {
            keep(params.get("PhoneNumbers"), params.get("TemplateCode"), params.get("SignName"), params.get("TemplateParam"));
            answer.put("Code", "OK");
            answer.put("Message", "OK");
            answer.put("BizId", UUID.randomUUID().toString().replace("-", ""));
        }
        if ("XML".equalsIgnoreCase(params.get("Format"))) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SendSmsResponse>");
            answer.forEach((name, value) -> xml.append('<').append(name).append('>').append(value).append("</").append(name).append('>'));
            return new Reply(status, "text/xml;charset=UTF-8", xml.append("</SendSmsResponse>").toString().getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(status, "application/json;charset=UTF-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static String aliyunSignature(String method, Map<String, String> sorted, String secret) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : sorted.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(percent(param.getKey())).append('=').append(percent(param.getValue()));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((secret + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String toSign = method + "&" + percent("/") + "&" + percent(query.toString());
        return Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
    }

    private static String percent(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private Reply taobao(Request request) throws Exception {
        Map<String, String> params = new TreeMap<>(request.params);
        String sign = params.remove("sign");
        String secret = secret(params.get("app_key"), "taobao.mobile.appkey", "taobao.mobile.secret");
        if (secret == null) {
            return taobaoError("29", "Invalid app Key", null, null);
        }
        // Only the MD5 signature (secret, then the sorted names and values, then secret) is
        // computed and sign_method is ignored. A call signed with the hmac method, which the
        // Taobao open platform also accepts, is refused here as an invalid signature.
        StringBuilder signed = new StringBuilder(secret);
        params.forEach((name, value) -> signed.append(name).append(value));
        if (!DigestUtils.md5Hex(signed.append(secret).toString().getBytes(StandardCharsets.UTF_8)).toUpperCase().equals(sign)) {
            return taobaoError("25", "Invalid signature", null, null);
        }
        if (!"alibaba.aliqin.fc.sms.num.send".equals(params.get("method"))) {
            return taobaoError("22", "Invalid method", null, null);
        }
        if (rejected(params.get("rec_num"))) {
            return taobaoError("15", "Remote service error", "isv.MOBILE_NUMBER_ILLEGAL", "号码格式错误");
        }
        keep(params.get("rec_num"), params.get("sms_template_code"), params.get("sms_free_sign_name"), params.get("sms_param"));
        String requestId = UUID.randomUUID().toString();
        return json("{\"alibaba_aliqin_fc_sms_num_send_response\":{\"result\":{\"err_code\":\"0\",\"model\":\"" + requestId
            + "\",\"success\":true},\"request_id\":\"" + requestId + "\"}}");
    }

    private static Reply taobaoError(String code, String msg, String subCode, String subMsg) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", Integer.valueOf(code));
        error.put("msg", msg);
        error.put("sub_code", subCode);
        error.put("sub_msg", subMsg);
        error.put("request_id", UUID.randomUUID().toString());
        return json(JSON.toJSONString(Map.of("error_response", error)));
    }

    private Reply scdx(Request request) throws Exception {
        if (!request.path.endsWith("/unionSendsms")) {
            return json("{\"retCode\":\"404\",\"retMsg\":\"no such API\"}");
        }
        JSONObject body = JSON.parseObject(request.body);
        if (rejected(body.getString("accNbr"))) {
            return json("{\"retCode\":\"1\",\"retMsg\":\"号码错误\"}");
        }
        keep(body.getString("accNbr"), null, null, body.getString("msg"));
        return json("{\"retCode\":\"0\",\"retMsg\":\"成功\"}");
    }

    /** The secret of an account: accounts.properties, else the account of the settings. */
    private String secret(String account, String accountSetting, String secretSetting) throws IOException {
        Properties accounts = properties("accounts.properties");
        if (accounts.isEmpty()) {
            accounts.setProperty(setting(accountSetting), setting(secretSetting));
        }
        return account == null ? null : accounts.getProperty(account);
    }

    private static String setting(String key) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = SmsGateway.class.getResourceAsStream("/task-dynamic.properties")) {
            if (in != null) {
                settings.load(in);
            }
        }
        return System.getProperty(key, settings.getProperty(key, ""));
    }

    private boolean rejected(String number) throws IOException {
        return number == null || lines("reject_numbers.txt").contains(number);
    }

    private void keep(String number, String template, String sign, Object params) throws IOException {
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("time", System.currentTimeMillis());
        sms.put("number", number);
        sms.put("template", template);
        sms.put("sign", sign);
        sms.put("params", params);
        Files.write(dataDir.resolve("sms.jsonl"), (JSON.toJSONString(sms) + "\n").getBytes(StandardCharsets.UTF_8),
            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
