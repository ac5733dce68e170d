/*
 * Answers WeChat third-party-platform calls from files in its data folder: every credential it
 * issues is appended to issued.txt with its expiry, and later calls look their token up there, or
 * in access_tokens.txt, before being dispatched by path.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the WeChat API (api.weixin.qq.com) of a third-party platform. It answers like
 * WeChat, with errcode/errmsg JSON on failure, and keeps the credentials it issues, with their
 * expiry, in issued.txt in its folder (kind, token, app id, expiry in ms). Data a tester puts there:
 * <ul>
 * <li>verify_tickets.txt: the component_verify_tickets WeChat has pushed, one a line;</li>
 * <li>components.properties: component appid=appsecret (without it, wx.public.appId and
 * wx.public.app.secret of the settings);</li>
 * <li>refresh_tokens.properties: authorizer appid=refresh token; a refresh replaces it by the new
 * refresh token it issues, any other refresh token is refused (61023);</li>
 * <li>access_tokens.txt: authorizer access tokens it holds besides those it issued, one a line as
 * "token" or "token appid" (put there e.g. the tokens of agent_wx_public_user_info);</li>
 * <li>datacube_yyyy-MM-dd.json: {"appid":{"getusersummary":[rows],"getusershare":[...],
 * "getuserread":[...],"getupstreammsg":[...]}}, the statistics rows of that day;</li>
 * <li>card_yyyy-MM-dd.json: {"appid":[rows]}, the card statistics rows (getcardbizuininfo) of
 * that day.</li>
 * </ul>
 * Served: the component token, pre-auth code and authorizer token of cgi-bin/component, the
 * jsapi/wx_card tickets, the datacube statistics above and cgi-bin/message/custom/send.
 */
class WeChatApi extends StandInHandler {

    private static final Map<String, String> CONTENT_KEYS = Map.of("text", "content", "image", "media_id", "wxcard", "card_id");

    private static final int COMPONENT_SECONDS = 7200;
    private static final int PRE_AUTH_SECONDS = 1800;
    private static final int AUTHORIZER_SECONDS = 7200;
    private static final int TICKET_SECONDS = 7200;

    WeChatApi(Path dataDir) {
        super(dataDir);
    }

    @Override
    synchronized Reply handle(Request request) throws Exception {
        String path = request.path;
        if ("/cgi-bin/component/api_component_token".equals(path)) {
            return componentToken(JSON.parseObject(request.body));
        }
        if (path.startsWith("/cgi-bin/component/")) {
            JSONObject body = JSON.parseObject(request.body);
            String[] component = issued("component", request.params.get("component_access_token"));
            if (component == null || component.length == 1) {
                return invalidToken(component);
            }
            if (body == null || !component[2].equals(body.getString("component_appid"))) {
                return reply(40013, "invalid appid");
            }
            if ("/cgi-bin/component/api_create_preauthcode".equals(path)) {
                String code = "preauthcode@@@" + UUID.randomUUID();
                issue("preauth", code, component[2], PRE_AUTH_SECONDS);
                return json("{\"pre_auth_code\":\"" + code + "\",\"expires_in\":" + PRE_AUTH_SECONDS + "}");
            }
            if ("/cgi-bin/component/api_authorizer_token".equals(path)) {
                return authorizerToken(body.getString("authorizer_appid"), body.getString("authorizer_refresh_token"));
            }
            return reply(40066, "invalid url");
        }
        String[] authorizer = authorizer(request.params.get("access_token"));
        if (authorizer == null || authorizer.length == 1) {
            return invalidToken(authorizer);
        }
        if ("/cgi-bin/ticket/getticket".equals(path)) {
            String type = request.params.get("type");
            if (!"jsapi".equals(type) && !"wx_card".equals(type)) {
                return reply(40097, "invalid args");
            }
            String ticket = type + "-" + UUID.randomUUID();
            issue(type, ticket, authorizer[2], TICKET_SECONDS);
            return json("{\"errcode\":0,\"errmsg\":\"ok\",\"ticket\":\"" + ticket + "\",\"expires_in\":" + TICKET_SECONDS + "}");
        }
        if (path.startsWith("/datacube/")) {
            return datacube(path.substring("/datacube/".length()), authorizer[2], JSON.parseObject(request.body));
        }
        if ("/cgi-bin/message/custom/send".equals(path)) {
            return customSend(JSON.parseObject(request.body));
        }
        return reply(40066, "invalid url");
    }

    private Reply componentToken(JSONObject body) throws IOException {
        Properties components = properties("components.properties");
        if (components.isEmpty()) {
            components.setProperty(setting("wx.public.appId"), setting("wx.public.app.secret"));
        }
        String appId = body == null ? null : body.getString("component_appid");
        if (appId == null || !components.containsKey(appId)) {
            return reply(40013, "invalid appid");
        }
        if (!components.getProperty(appId).equals(body.getString("component_appsecret"))) {
            return reply(40125, "invalid appsecret");
        }
        if (!lines("verify_tickets.txt").contains(String.valueOf(body.getString("component_verify_ticket")))) {
            return reply(61006, "component ticket is invalid");
        }
        String token = "component-" + UUID.randomUUID();
        issue("component", token, appId, COMPONENT_SECONDS);
        return json("{\"component_access_token\":\"" + token + "\",\"expires_in\":" + COMPONENT_SECONDS + "}");
    }

    private Reply authorizerToken(String appId, String refreshToken) throws IOException {
        Properties refreshTokens = properties("refresh_tokens.properties");
        if (appId == null || refreshToken == null || !refreshToken.equals(refreshTokens.getProperty(appId))) {
            return reply(61023, "refresh_token is invalid");
        }
        String token = "authorizer-" + UUID.randomUUID();
        String newRefreshToken = "refreshtoken@@@" + UUID.randomUUID();
        issue("authorizer", token, appId, AUTHORIZER_SECONDS);
        refreshTokens.setProperty(appId, newRefreshToken);
        try (java.io.Writer writer = Files.newBufferedWriter(dataDir.resolve("refresh_tokens.properties"), StandardCharsets.UTF_8)) {
            refreshTokens.store(writer, null);
        }
        return json("{\"authorizer_access_token\":\"" + token + "\",\"expires_in\":" + AUTHORIZER_SECONDS
            + ",\"authorizer_refresh_token\":\"" + newRefreshToken + "\"}");
    }

    /** The rows of the data file of each day from begin_date to end_date for the app. */
    private Reply datacube(String api, String appId, JSONObject body) throws IOException {
        LocalDate begin;
        LocalDate end;
        try {
            begin = LocalDate.parse(body.getString("begin_date"));
            end = LocalDate.parse(body.getString("end_date"));
        } catch (RuntimeException e) {
            return reply(61500, "date format error");
        }
        boolean card = "getcardbizuininfo".equals(api);
        if (card && !Integer.valueOf(0).equals(body.getInteger("cond_source")) && !Integer.valueOf(1).equals(body.getInteger("cond_source"))) {
            return reply(40097, "invalid args");
        }
        if (!card && !List.of("getusersummary", "getusershare", "getuserread", "getupstreammsg").contains(api)) {
            return reply(40066, "invalid url");
        }
        JSONArray list = new JSONArray();
        // Any span from begin_date to end_date is read day by day, with no limit on its length,
        // unlike WeChat, which caps the date span for each of these statistics interfaces.
        for (LocalDate day = begin; !day.isAfter(end); day = day.plusDays(1)) {
            Path file = dataDir.resolve((card ? "card_" : "datacube_") + day + ".json");
            JSONObject data = Files.exists(file) ? JSON.parseObject(Files.readString(file)) : null;
            JSONObject ofApp = data == null || card ? data : data.getJSONObject(appId);
            JSONArray rows = ofApp == null ? null : ofApp.getJSONArray(card ? appId : api);
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject row = new JSONObject(new LinkedHashMap<>());
                row.put("ref_date", day.toString());
                row.putAll(rows.getJSONObject(i));
                list.add(row);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("list", list);
        return json(answer.toJSONString());
    }

    private Reply customSend(JSONObject body) {
        if (body == null || body.getString("touser") == null || body.getString("touser").isEmpty()) {
            return reply(40003, "invalid openid");
        }
        String type = body.getString("msgtype");
        if (type == null || !CONTENT_KEYS.containsKey(type)) {
            return reply(40008, "invalid message type");
        }
        JSONObject content = body.getJSONObject(type);
        if (content == null || content.getString(CONTENT_KEYS.get(type)) == null) {
            return reply(44004, "empty content");
        }
        // Only the request fields are checked before ok is returned, and no message reaches the
        // user, unlike WeChat, which delivers the message to the follower.
        return reply(0, "ok");
    }

    /**
     * An authorizer access token it issued or holds in access_tokens.txt: {kind, token, appid,
     * expiry}; {token} when expired; null when unknown.
     */
    private String[] authorizer(String token) throws IOException {
        String[] issued = issued("authorizer", token);
        if (issued != null || token == null) {
            return issued;
        }
        for (String line : lines("access_tokens.txt")) {
            String[] held = line.split("\\s+");
            if (held[0].equals(token)) {
                return new String[] {"authorizer", token, held.length > 1 ? held[1] : "", "0"};
            }
        }
        return null;
    }

    /** A credential of the kind it issued: {kind, token, appid, expiry}; {token} when expired. */
    private String[] issued(String kind, String token) throws IOException {
        for (String line : lines("issued.txt")) {
            String[] fields = line.split(" ");
            if (fields.length == 4 && fields[0].equals(kind) && fields[1].equals(token)) {
                return Long.parseLong(fields[3]) < System.currentTimeMillis() ? new String[] {token} : fields;
            }
        }
        return null;
    }

    private void issue(String kind, String token, String appId, int seconds) throws IOException {
        List<String> lines = new ArrayList<>(lines("issued.txt"));
        lines.add(kind + " " + token + " " + appId + " " + (System.currentTimeMillis() + seconds * 1000L));
        writeLines("issued.txt", lines);
    }

    private static Reply invalidToken(String[] token) {
        return token == null ? reply(40001, "invalid credential, access_token is invalid or not latest")
            : reply(42001, "access_token expired");
    }

    private static String setting(String key) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = WeChatApi.class.getResourceAsStream("/task-dynamic.properties")) {
            if (in != null) {
                settings.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        return System.getProperty(key, settings.getProperty(key, ""));
    }

    static Reply reply(int code, String message) {
        return json("{\"errcode\":" + code + ",\"errmsg\":\"" + message + "\"}");
    }
}
