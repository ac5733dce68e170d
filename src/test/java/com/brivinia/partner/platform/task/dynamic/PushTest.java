/*
 * Runs app pushes two ways: by publishing JSON on the Redis push channel, so the container's
 * listener handles it, and by calling PushService.pushByCid directly. A logback ListAppender
 * attached to the IGtPush and PushListener loggers captures what is logged, and pushes() reads the
 * recipients back out of the IGtPush messages by their clientId. Each test first reseeds the
 * merchant, user, token and order tables. The appender is attached in setup and detached after
 * each test.
 */
package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.await;
import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import com.alibaba.fastjson.JSON;
import com.brivinia.partner.platform.task.dynamic.core.PushListener;
import com.brivinia.partner.platform.task.service.PushService;
import com.brivinia.partner.platform.task.vo.PushRedisInfo;
import com.gexin.rp.sdk.http.IGtPush;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

/**
 * App push: PushListener through the container, then the recipient rules of PushServiceImpl
 * through PushService, as the Getui stand-in logs the pushes. Merchant 501 has a boss on iOS
 * (31), a logged-out boss (33), a cashier of store 11 on Android 2.6.0 (32, store user 21), the
 * manager of store 11 on an old Android app (34) and a cashier of store 12 (35, store user 24).
 */
class PushTest {

    /**
     * Logback's AppenderBase synchronizes doAppend on the appender itself, so every read or clear
     * of log.list below locks log. This keeps them from racing with events appended by the
     * listener's thread.
     */
    private final ListAppender<ILoggingEvent> log = new ListAppender<>();

    @BeforeEach
    void data() {
        TestContext.get();
        // The five tables are emptied first, so rows left by other classes sharing the database
        // cannot add recipients or orders.
        for (String table : List.of("merchant", "order_pay", "agent_store_user", "merchant_user", "merchant_user_token")) {
            jdbc().update("delete from " + table);
        }
        jdbc().update("insert into merchant (id, name) values (501, '测试商户')");
        jdbc().update("insert into agent_store_user (id, type) values (21, 1), (22, 0), (23, 2), (24, 0)");
        jdbc().update("insert into merchant_user (id, merchant_id, type, store_id, store_user_id) values"
            + " (31, 501, 0, null, null), (32, 501, 2, 11, 21), (33, 501, 0, null, null), (34, 501, 1, 11, null), (35, 501, 2, 12, 24)");
        jdbc().update("insert into merchant_user_token (merchant_user_id, cid, device_type, version) values"
            + " (31, 'ios-31', 2, '2.6.0'), (32, 'and-32', 1, '2.6.0'), (34, 'and-34', 1, null), (35, 'and-35', 1, '2.10.0')");
        jdbc().update("insert into order_pay (order_number, merchant_id, pay_entry, pay_type, store_id, store_user_id, merchant_user_id) values"
            + " ('P1', 501, 0, 2, 11, 21, 32), ('P5', 501, 5, 1, 11, 0, 0)");
        // A ListAppender that is not started drops every event, so it is started before being
        // attached.
        log.start();
        for (Class<?> type : List.of(IGtPush.class, PushListener.class)) {
            ((Logger) LoggerFactory.getLogger(type)).addAppender(log);
        }
    }

    @AfterEach
    void detach() {
        // Loggers are static across the JVM, so without detaching, later tests would keep filling
        // this instance's list.
        for (Class<?> type : List.of(IGtPush.class, PushListener.class)) {
            ((Logger) LoggerFactory.getLogger(type)).detachAppender(log);
        }
    }

    /** What the Getui stand-in was given, by client id. */
    private Map<String, String> pushes() {
        // TreeMap sorts by client id, so the expected lists are alphabetical ("and-32" before
        // "ios-31") whatever the push order. A second message for the same id replaces the first.
        Map<String, String> pushes = new TreeMap<>();
        synchronized (log) {
            for (ILoggingEvent event : log.list) {
                // The group stops at the next comma, so "clientId=and-32, ..." yields "and-32".
                Matcher cid = Pattern.compile("clientId=([^,]+)").matcher(event.getFormattedMessage());
                // Only IGtPush messages count; PushListener lines are skipped even if they contain
                // "clientId=".
                if (event.getLoggerName().equals(IGtPush.class.getName()) && cid.find()) {
                    pushes.put(cid.group(1), event.getFormattedMessage());
                }
            }
        }
        return pushes;
    }

    /**
     * Clears the list so the result covers only this call. The map is read straight after
     * pushByCid returns, with no await.
     */
    private List<String> push(String json) {
        synchronized (log) {
            log.list.clear();
        }
        TestContext.get().getBean(PushService.class).pushByCid(JSON.parseObject(json, PushRedisInfo.class));
        return new ArrayList<>(pushes().keySet());
    }

    @Test
    void aPublishedPaymentReachesTheBossesAndItsCashierWithThePayloadOfTheirPlatform() {
        TestContext.redis().convertAndSend(TestContext.get().getBeanFactory().resolveEmbeddedValue("${redis.push.channel}"),
            "{\"merchantId\":501,\"merchantUserId\":32,\"storeUserId\":21,\"storeId\":11,\"orderNumber\":\"P1\",\"tradeAmount\":\"12.50\",\"tradeType\":\"1\"}");
        await(() -> {
            synchronized (log) {
                return log.list.stream().anyMatch(e -> e.getFormattedMessage().equals("成功推送出去了"));
            }
        });
        Map<String, String> pushes = pushes();
        // For cashier 32 with store user 21: and-32 and ios-31. User 33 has no token, and 34 and
        // 35 are not chosen.
        assertEquals(List.of("and-32", "ios-31"), new ArrayList<>(pushes.keySet()));
        String android = pushes.get("and-32");
        assertTrue(android.contains("TransmissionTemplate") && android.contains("\"orderNumber\":\"P1\"")
            && android.contains("\"merchentName\":\"测试商户\"") && android.contains("\"soundSwitch\":\"1\""), android);
        String ios = pushes.get("ios-31");
        // The iOS payload carries the alert with "12.50元" as body and soundSwitch 0, while Android
        // gets soundSwitch 1.
        assertTrue(ios.contains("{\"aps\":{\"alert\":{\"title\":\"微信收款到账\",\"body\":\"12.50元\"},\"sound\":\"default\"}")
            && ios.contains("\"soundSwitch\":\"0\""), ios);
    }

    @Test
    void payEntriesWithoutANameStillReachEveryone() {
        // no cashier: the bosses and the users of the event's store
        assertEquals(List.of("and-32", "and-34", "ios-31"),
            push("{\"merchantId\":501,\"storeId\":11,\"orderNumber\":\"P5\",\"tradeAmount\":\"3.00\",\"tradeType\":\"1\"}"));
        // The P5 title has no prefix, unlike the "微信收款到账" title P1 got.
        assertTrue(pushes().get("ios-31").contains("\"title\":\"收款到账\""));
        assertTrue(pushes().get("and-34").contains("NotificationTemplate"), "an app older than 2.6.0 gets a notification");
    }

    @Test
    void theDistributionTypeOfTheCashierChoosesTheRecipients() {
        // The same event with store user 22 (type 0) reaches only and-32. With 23 (type 2) it
        // reaches the bosses and the users of store 11; with 21 (type 1), in the first test, it
        // reaches the bosses and 32.
        assertEquals(List.of("and-32"), push("{\"merchantId\":501,\"merchantUserId\":32,\"storeUserId\":22,\"storeId\":11,\"orderNumber\":\"P1\",\"tradeAmount\":\"1\",\"tradeType\":\"1\"}"));
        assertEquals(List.of("and-32", "and-34", "ios-31"),
            push("{\"merchantId\":501,\"merchantUserId\":32,\"storeUserId\":23,\"storeId\":11,\"orderNumber\":\"P1\",\"tradeAmount\":\"1\",\"tradeType\":\"1\"}"));
        // a refund also reaches the account of the store user who took the payment
        assertEquals(List.of("and-32", "and-35"),
            push("{\"merchantId\":501,\"merchantUserId\":35,\"type\":0,\"storeId\":12,\"orderNumber\":\"P1\",\"tradeAmount\":\"1\",\"tradeType\":\"2\"}"));
        assertEquals(List.of(), push("{\"merchantId\":501,\"orderNumber\":\"NONE\",\"tradeAmount\":\"1\",\"tradeType\":\"1\"}"));
        // An unrecognised tradeType sends nothing, even for an existing order.
        assertEquals(List.of(), push("{\"merchantId\":501,\"orderNumber\":\"P1\",\"tradeAmount\":\"1\",\"tradeType\":\"9\"}"));
    }
}
