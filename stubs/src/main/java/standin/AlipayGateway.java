/*
 * Answers Alipay gateway calls. The download path serves a registered bill file; any other request
 * picks a handler by its method parameter, and that handler builds an answer map. The map is
 * serialised and RSA-signed with the stored private key under the request's sign_type (RSA by
 * default). It is sent as {"<method with dots as underscores>_response":...,"sign":...}, or under
 * error_response when no method is given. handle is synchronized, so the refresh-token file and
 * the in-memory map from file id to bill path change under one lock; the bill URL query fills that
 * map and the download reads it.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.internal.util.AlipaySignature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the Alipay open-platform gateway (gateway.do). It signs every answer with its own
 * RSA key pair (alipay_private_key.txt / alipay_public_key.txt in its folder, made at the first
 * start): the public half is what an ISV row's public_key must hold for the SDK to accept the
 * answer. Data a tester puts in its folder:
 * <ul>
 * <li>refresh_tokens.txt: the app refresh tokens it accepts, one a line; a refresh replaces the
 * used one by the new one it issues;</li>
 * <li>shops.properties: app_auth_token=shopId[,shopId...] for the shop batch query;</li>
 * <li>shop_status.properties: shopId=audit status for the shop detail query (default
 * AUDIT_SUCCESS);</li>
 * <li>app_public_keys.properties: app_id=the app's RSA public key (base64), with which it checks
 * the signature of a bill URL query (alipay.data.dataservice.bill.downloadurl.query);</li>
 * <li>bills/APP_AUTH_TOKEN/yyyy-MM-dd.csv: the merchant's trade bill (业务明细) of that day, in
 * UTF-8; the query answers a URL of this server (/downloadBillFile.resource) that serves it in a zip
 * as a GBK CSV, as Alipay does; no file: isp.bill_not_exist.</li>
 * </ul>
 */
class AlipayGateway extends StandInHandler {

    private final String privateKey;

    AlipayGateway(Path dataDir) throws IOException {
        super(dataDir);
        Path privateFile = dataDir.resolve("alipay_private_key.txt");
        if (!Files.exists(privateFile)) {
            KeyPair pair;
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                pair = generator.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            Files.writeString(dataDir.resolve("alipay_public_key.txt"), Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
            Files.writeString(privateFile, Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        }
        privateKey = Files.readString(privateFile).trim();
    }

    private final Map<String, Path> billFiles = new HashMap<>();

    @Override
    synchronized Reply handle(Request request) throws Exception {
        if ("/downloadBillFile.resource".equals(request.path)) {
            return billFile(request.params.get("fileId"));
        }
        String method = request.params.get("method");
        JSONObject biz = JSON.parseObject(request.params.getOrDefault("biz_content", "{}"));
        String appAuthToken = request.params.get("app_auth_token");
        Map<String, Object> answer;
        // Only the bill URL query checks the request's signature in this stub, while the Alipay
        // gateway verifies the signature of every call. A token refresh or shop query is therefore
        // never rejected here for a bad signature.
        if ("alipay.open.auth.token.app".equals(method)) {
            answer = refreshToken(biz.getString("refresh_token"), request.params.get("app_id"));
        } else if ("alipay.offline.market.shop.batchquery".equals(method)) {
            String shops = appAuthToken == null ? null : properties("shops.properties").getProperty(appAuthToken);
            answer = shops == null ? failure("NO_SHOP", "no shop for this app_auth_token") : success();
            if (shops != null) {
                answer.put("shop_ids", shops.split(","));
            }
        } else if ("alipay.offline.market.shop.querydetail".equals(method)) {
            answer = success();
            answer.put("shop_id", biz.getString("shop_id"));
            answer.put("audit_status", properties("shop_status.properties").getProperty(biz.getString("shop_id"), "AUDIT_SUCCESS"));
        } else if ("alipay.data.dataservice.bill.downloadurl.query".equals(method)) {
            answer = billUrl(request, biz.getString("bill_date"), appAuthToken);
        } else {
            answer = failure("isv.invalid-method", "method not served by the stand-in: " + method);
        }
        String content = JSON.toJSONString(answer);
        String signType = request.params.getOrDefault("sign_type", "RSA");
        String sign = AlipaySignature.rsaSign(content, privateKey, "UTF-8", signType);
        String root = method == null ? "error_response" : method.replace('.', '_') + "_response";
        return new Reply(200, "text/html;charset=UTF-8",
            ("{\"" + root + "\":" + content + ",\"sign\":\"" + sign + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> refreshToken(String refreshToken, String appId) throws IOException {
        List<String> valid = new ArrayList<>(lines("refresh_tokens.txt"));
        if (refreshToken == null || !valid.remove(refreshToken)) {
            return failure("isv.refresh-token-invalid", "refresh_token is not valid");
        }
        String newRefreshToken = "refresh-" + UUID.randomUUID();
        valid.add(newRefreshToken);
        writeLines("refresh_tokens.txt", valid);
        Map<String, Object> answer = success();
        answer.put("app_auth_token", "token-" + UUID.randomUUID());
        answer.put("app_refresh_token", newRefreshToken);
        answer.put("auth_app_id", appId);
        answer.put("expires_in", "31536000");
        answer.put("re_expires_in", "32140800");
        return answer;
    }

    private Map<String, Object> billUrl(Request request, String billDate, String appAuthToken) throws Exception {
        String appKey = properties("app_public_keys.properties").getProperty(String.valueOf(request.params.get("app_id")));
        if (appKey == null || !AlipaySignature.rsaCheckV2(new HashMap<>(request.params), appKey, "UTF-8", request.params.getOrDefault("sign_type", "RSA"))) {
            Map<String, Object> answer = failure("isv.invalid-signature", "the request's signature does not match the app's public key");
            answer.put("code", "40002");
            answer.put("msg", "Invalid Arguments");
            return answer;
        }
        Path file = appAuthToken == null || billDate == null ? null : dataDir.resolve("bills").resolve(appAuthToken).resolve(billDate + ".csv");
        if (file == null || !Files.exists(file)) {
            return failure("isp.bill_not_exist", "账单不存在");
        }
        String fileId = UUID.randomUUID().toString();
        billFiles.put(fileId, file);
        Map<String, Object> answer = success();
        answer.put("bill_download_url", "http://" + request.headers.getFirst("Host") + "/downloadBillFile.resource?fileId=" + fileId);
        return answer;
    }

    private Reply billFile(String fileId) throws IOException {
        Path file = fileId == null ? null : billFiles.get(fileId);
        if (file == null) {
            return new Reply(404, "text/plain", "no such bill file".getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip, Charset.forName("GBK"))) {
            out.putNextEntry(new ZipEntry(file.getFileName().toString().replace(".csv", "").replace("-", "") + "_业务明细.csv"));
            out.write(Files.readString(file, StandardCharsets.UTF_8).getBytes(Charset.forName("GBK")));
            out.closeEntry();
        }
        return new Reply(200, "application/zip", zip.toByteArray());
    }

    private static Map<String, Object> success() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "10000");
        answer.put("msg", "Success");
        return answer;
    }

    private static Map<String, Object> failure(String subCode, String subMsg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "40004");
        answer.put("msg", "Business Failed");
        answer.put("sub_code", subCode);
        answer.put("sub_msg", subMsg);
        return answer;
    }
}
