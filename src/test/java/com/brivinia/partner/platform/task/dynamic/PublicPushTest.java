package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.await;
import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinia.partner.platform.task.service.PushService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandIns;

/**
 * WeChat customer-service messages: PublicPushListener through the container, against the WeChat
 * API stand-in.
 */
class PublicPushTest {

    private Path received;

    @BeforeEach
    void data() throws Exception {
        TestContext.get();
        jdbc().update("delete from agent_wx_public_user_info");
        // Merchant 601 has a public account with token tok-601; merchant 602 has none.
        jdbc().update("insert into agent_wx_public_user_info (merchant_id, authorizer_access_token) values (601, 'tok-601')");
        Files.write(StandIns.dataDir("wechat").resolve("access_tokens.txt"), List.of("tok-601", "tok-given"));
        received = StandIns.dataDir("wechat").resolve("received.jsonl");
        // The request log is cleared so each test sees only its own sends.
        Files.deleteIfExists(received);
    }

    /**
     * Reads each logged request as JSON; with no log yet the list is empty, and an I/O failure is
     * rethrown unchecked.
     */
    private List<JSONObject> received() {
        List<JSONObject> lines = new ArrayList<>();
        try {
            if (Files.exists(received)) {
                Files.readAllLines(received).forEach(line -> lines.add(JSON.parseObject(line)));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return lines;
    }

    /**
     * Returns the first request whose message body addresses openId, or null if none has arrived.
     */
    private JSONObject sentTo(String openId) {
        return received().stream().filter(r -> openId.equals(JSON.parseObject(r.getString("body")).getString("touser"))).findFirst().orElse(null);
    }

    @Test
    void aMessageGoesOutWithTheTokenOfTheMerchantsAccountOrTheGivenOne() {
        // The channel name is resolved from the container's redis.public.push.channel property.
        String channel = TestContext.get().getBeanFactory().resolveEmbeddedValue("${redis.public.push.channel}");
        TestContext.redis().convertAndSend(channel, "{\"openId\":\"o-1\",\"merchantId\":601,\"message\":\"您好\",\"type\":\"text\"}");
        // merchantId -1 comes with its own accessToken, so the given token is used, and the card
        // type sends card-1 as a wxcard.
        TestContext.redis().convertAndSend(channel, "{\"openId\":\"o-2\",\"merchantId\":-1,\"accessToken\":\"tok-given\",\"message\":\"card-1\",\"type\":\"card\"}");
        // Publishing is asynchronous, so the test waits for both requests before checking them.
        await(() -> sentTo("o-1") != null && sentTo("o-2") != null);

        assertEquals("tok-601", sentTo("o-1").getJSONObject("params").getString("access_token"));
        assertEquals("您好", JSON.parseObject(sentTo("o-1").getString("body")).getJSONObject("text").getString("content"));
        assertEquals("tok-given", sentTo("o-2").getJSONObject("params").getString("access_token"));
        assertEquals("card-1", JSON.parseObject(sentTo("o-2").getString("body")).getJSONObject("wxcard").getString("card_id"));
    }

    @Test
    void aMerchantWithoutPublicAccountSendsNothing() throws Exception {
        TestContext.get().getBean(PushService.class).publicPush("o-3", 602L, "您好", null, null);
        assertEquals(0, received().size());
    }
}
