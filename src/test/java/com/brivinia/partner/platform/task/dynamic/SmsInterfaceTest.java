/*
 * Runs the SMS Work by name against per-provider data directories, feeding it JSON entries on a
 * Redis list. SmsInterface's private smsSystem and aliDaYuSecret fields are set by reflection to
 * choose the provider and to break or restore its secret. In each provider's directory, sms.jsonl
 * records what was sent and reject_numbers.txt lists numbers to refuse. Setup clears the queue and
 * those files. Teardown puts both fields back, because the bean is shared with later tests.
 */
package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.redis;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinia.partner.platform.task.sal.SmsInterface;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandIns;

/**
 * The Work 短信.每十秒发送短信, against the SMS gateway stand-ins.
 */
class SmsInterfaceTest {

    /**
     * The Redis list the Work reads its entries from.
     */
    private static final String QUEUE = "ronglian_sfyz_sms";

    @BeforeEach
    void clean() throws Exception {
        redis().delete(QUEUE);
        for (String name : List.of("ronglian", "aliyun", "taobao", "scdx")) {
            Files.deleteIfExists(StandIns.dataDir(name).resolve("sms.jsonl"));
            Files.deleteIfExists(StandIns.dataDir(name).resolve("reject_numbers.txt"));
        }
    }

    @AfterEach
    void settings() throws Exception {
        set("smsSystem", "容联");
        set("aliDaYuSecret", TestContext.get().getBeanFactory().resolveEmbeddedValue("${taobao.mobile.secret}"));
    }

    private static void set(String field, String value) throws Exception {
        SmsInterface sms = TestContext.get().getBean(SmsInterface.class);
        Field f = sms.getClass().getDeclaredField(field);
        f.setAccessible(true);
        // The Work reads these fields from the same bean, so the change takes effect on the next
        // send().
        f.set(sms, value);
    }

    private static void push(int type, String number) {
        // For example, push(3, "13900000003") queues
        // {"type":3,"rec_num":"13900000003","message":["6283","user3","pwd3"],"sms_param":"{\"code\":\"6283\"}"},
        // where sms_param is a JSON string inside the entry.
        redis().opsForList().rightPush(QUEUE, "{\"type\":" + type + ",\"rec_num\":\"" + number
            + "\",\"message\":[\"628" + type + "\",\"user" + type + "\",\"pwd" + type + "\"],\"sms_param\":\"{\\\"code\\\":\\\"628" + type + "\\\"}\"}");
    }

    private static void send() throws Exception {
        TestContext.work("短信.每十秒发送短信");
    }

    private static List<JSONObject> sent(String provider) throws Exception {
        Path file = StandIns.dataDir(provider).resolve("sms.jsonl");
        List<JSONObject> sent = new ArrayList<>();
        if (Files.exists(file)) {
            Files.readAllLines(file).forEach(line -> sent.add(JSON.parseObject(line)));
        }
        return sent;
    }

    private static String summary(JSONObject sms) {
        // A missing field prints as "null", as for the template and sign in the "scdx" records.
        return sms.getString("number") + " " + sms.getString("template") + " " + sms.getString("sign") + " " + sms.getString("params");
    }

    @Test
    void ronglianSendsEveryTypeWithItsTemplateAndEmptiesTheQueue() throws Exception {
        for (int type = 0; type <= 5; type++) {
            push(type, "1380000000" + type);
        }

        send();

        List<JSONObject> sent = sent("ronglian");
        assertEquals(6, sent.size());
        for (int type = 0; type <= 5; type++) {
            // Type n is sent with template 10000(n+1), so 100001 through 100006, with no sign and
            // the message array as params.
            assertEquals("1380000000" + type + " 10000" + (type + 1) + " null [\"628" + type + "\",\"user" + type + "\",\"pwd" + type + "\"]",
                summary(sent.get(type)));
        }
        // Every sent entry is removed, leaving the list empty.
        assertEquals(0, redis().opsForList().size(QUEUE));
    }

    @Test
    void theSettingPicksTheProviderAndItsTemplatesAndSignatures() throws Exception {
        String agent = "服务商平台";
        String merchant = "商户平台";
        // Each row holds the setting value, the data directory, then the expected "template sign"
        // for types 0 to 3.
        String[][] expected = {
            {"阿里大鱼", "taobao", "SMS_100001 " + agent, "SMS_100001 " + merchant, "SMS_100002 " + merchant, "SMS_100002 " + agent},
            {"阿里云通信", "aliyun", "SMS_100001 " + agent, "SMS_100001 " + merchant, "SMS_100002 " + merchant, "SMS_100002 " + agent},
        };
        for (String[] provider : expected) {
            set("smsSystem", provider[0]);
            // The queue is cleared on each pass, so the type 4 entry left by the previous provider
            // does not carry over.
            redis().delete(QUEUE);
            for (int type = 0; type <= 4; type++) {
                push(type, "1390000000" + type);
            }

            send();

            List<JSONObject> sent = sent(provider[1]);
            assertEquals(4, sent.size(), provider[0]);
            for (int type = 0; type <= 3; type++) {
                // These providers get the sms_param JSON as params, not the message array.
                assertEquals("1390000000" + type + " " + provider[type + 2] + " {\"code\":\"628" + type + "\"}", summary(sent.get(type)));
            }
            // the login codes (4, 5) are sent by Ronglian only: they stay queued
            assertEquals(List.of(4), redis().opsForList().range(QUEUE, 0, -1).stream().map(j -> JSON.parseObject(j).getInteger("type")).toList());
        }

        set("smsSystem", "四川电信");
        redis().delete(QUEUE);
        push(0, "13700000000");
        push(3, "13700000003");
        send();
        // "scdx" gets plain text built from the message parts: user and password for type 0, the
        // code for type 3.
        assertEquals("13700000000 null null 您的账号已开通，用户名user0，密码pwd0", summary(sent("scdx").get(0)));
        assertEquals("13700000003 null null 您的验证码为6283", summary(sent("scdx").get(1)));
        assertEquals(0, redis().opsForList().size(QUEUE));

        set("smsSystem", "其他");
        push(0, "13600000000");
        send();
        // An unrecognised setting sends nothing and leaves the entry queued.
        assertEquals(1, redis().opsForList().size(QUEUE));
    }

    @Test
    void aFailedSendStaysQueuedForTheNextRun() throws Exception {
        // The refused number is the second of the three entries.
        Files.writeString(StandIns.dataDir("taobao").resolve("reject_numbers.txt"), "13500000001\n");
        set("smsSystem", "阿里大鱼");
        push(0, "13500000000");
        push(1, "13500000001");
        push(2, "13500000002");

        // Alidayu: the refused number stops the run; it and the entries after it stay
        assertThrows(Exception.class, SmsInterfaceTest::send);
        // The first entry was sent and removed before the refusal at the second.
        assertEquals(1, sent("taobao").size());
        assertEquals(2, redis().opsForList().size(QUEUE));

        // Aliyun: a call the gateway refuses (wrong secret) leaves each entry queued and goes on
        set("smsSystem", "阿里云通信");
        set("aliDaYuSecret", "wrong");
        send();
        assertEquals(0, sent("aliyun").size());
        // Both remaining entries are still queued, and "aliyun" recorded nothing.
        assertEquals(2, redis().opsForList().size(QUEUE));

        // the next run with the right secret sends them
        set("aliDaYuSecret", TestContext.get().getBeanFactory().resolveEmbeddedValue("${taobao.mobile.secret}"));
        send();
        assertEquals(2, sent("aliyun").size());
        assertEquals(0, redis().opsForList().size(QUEUE));
    }
}
