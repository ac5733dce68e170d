package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

/**
 * Stand-in for the WeChat API (api.weixin.qq.com). It answers like WeChat, with errcode/errmsg
 * JSON, and accepts only the access tokens it holds in access_tokens.txt in its folder (one a
 * line; put there the authorizer tokens of agent_wx_public_user_info or the token a message
 * names). Served: cgi-bin/message/custom/send (customer-service message).
 */
class WeChatApi extends StandInHandler {

    private static final Map<String, String> CONTENT_KEYS = Map.of("text", "content", "image", "media_id", "wxcard", "card_id");

    WeChatApi(Path dataDir) {
        super(dataDir);
    }

    @Override
    Reply handle(Request request) throws Exception {
        if (!"/cgi-bin/message/custom/send".equals(request.path)) {
            return reply(40066, "invalid url");
        }
        if (!accepts(request.params.get("access_token"))) {
            return reply(40001, "invalid credential, access_token is invalid or not latest");
        }
        JSONObject body = JSON.parseObject(request.body);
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
        return reply(0, "ok");
    }

    /** An access token this stand-in holds (access_tokens.txt). */
    boolean accepts(String token) throws IOException {
        return token != null && lines("access_tokens.txt").contains(token);
    }

    static Reply reply(int code, String message) {
        return json("{\"errcode\":" + code + ",\"errmsg\":\"" + message + "\"}");
    }
}
