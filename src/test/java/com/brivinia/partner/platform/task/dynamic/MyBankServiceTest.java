/*
 * Tests the Work that refreshes MyBank sign-ups still under audit. Each test empties the sign, pay
 * and audit tables and merchants 101 to 109, writes the gateway's answers as JSON keyed by
 * merchant number, runs the Work, and checks the tables. It also checks the sign-success messages
 * on the RocketMQ topic, counting only those born after the test began, because the broker keeps
 * the messages of earlier tests.
 */
package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.rocketmq.client.consumer.DefaultMQPullConsumer;
import org.apache.rocketmq.client.consumer.PullResult;
import org.apache.rocketmq.client.consumer.PullStatus;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.common.message.MessageExt;
import org.apache.rocketmq.common.message.MessageQueue;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandIns;

/**
 * The Work 刷新.网商银行签约状态, against the poly gateway stand-in
 * and the RocketMQ broker.
 */
class MyBankServiceTest {

    /**
     * Milliseconds at the start of the test. successMessages drops any message born before it.
     */
    private long start;

    @BeforeEach
    void clean() throws Exception {
        // Starts the shared context before the tables are emptied through it.
        TestContext.get();
        for (String table : List.of("sign_my_bank_merchant", "sign_my_bank_wechat_channel", "sign_audit_msg", "pay_merchant_channel", "pay_merchant_conf")) {
            jdbc().update("delete from " + table);
        }
        jdbc().update("delete from merchant where id between 101 and 109");
        // Without apps.properties the gateway data uses no per-app override. Only the last test
        // writes one, and it removes it afterwards.
        Files.deleteIfExists(StandIns.dataDir("poly").resolve("apps.properties"));
        start = System.currentTimeMillis();
    }

    private static String setting(String key) {
        // Resolves a ${...} placeholder against the context's properties, e.g. rocketMQ.sign.topic
        // gives the topic the Work sends to.
        return TestContext.get().getBeanFactory().resolveEmbeddedValue("${" + key + "}");
    }

    /** Merchant id, flag id F + id, and its sign-up under audit with number M + id. */
    private static void signUp(long... ids) {
        // sign_status 3 marks the sign-up as under audit. After a run, 4 means approved and 5
        // means refused.
        for (long id : ids) {
            jdbc().update("insert into merchant (id, flag_id) values (?, ?)", id, "F" + id);
            jdbc().update("insert into sign_my_bank_merchant (merchant_id, merchant_num, sign_status) values (?, ?, 3)", id, "M" + id);
        }
    }

    private static void answers(String json) throws Exception {
        // Each call replaces the whole answer file. A merchant number missing from it (e.g. M107
        // in the first file of the last test) gets no answer.
        Files.writeString(StandIns.dataDir("poly").resolve("mybank_results.json"), json);
    }

    private static void run() throws Exception {
        TestContext.work("刷新.网商银行签约状态");
    }

    private static List<String> rows(String sql) {
        return jdbc().queryForList(sql, String.class);
    }

    /** The merchant ids of the "sign success" messages sent since the test began. */
    @SuppressWarnings("deprecation")
    private List<String> successMessages() throws Exception {
        // Gives the broker time to store what the run just sent before the queues are read.
        Thread.sleep(500);
        // A new group name on each call means no stored consumer offsets carry over between calls
        // or tests.
        DefaultMQPullConsumer consumer = new DefaultMQPullConsumer("mybank_test_" + System.nanoTime());
        consumer.setNamesrvAddr(setting("spring.rocketMQ.namesrvAddr"));
        consumer.start();
        try {
            List<String> found = new ArrayList<>();
            for (MessageQueue queue : consumer.fetchSubscribeMessageQueues(setting("rocketMQ.sign.topic"))) {
                // Reading from the lowest kept offset sees every retained message. The loop pulls
                // up to 32 at a time with the success tag as filter, and stops at the first status
                // other than FOUND.
                long offset = consumer.minOffset(queue);
                PullResult result;
                while ((result = consumer.pull(queue, setting("rocketMQ.sign.merchant.success"), offset, 32)).getPullStatus() == PullStatus.FOUND) {
                    for (MessageExt message : result.getMsgFoundList()) {
                        if (message.getBornTimestamp() >= start) {
                            // The body is the merchant id as UTF-8 text, e.g. "101".
                            found.add(new String(message.getBody(), StandardCharsets.UTF_8));
                        }
                    }
                    offset = result.getNextBeginOffset();
                }
            }
            // Messages from several queues arrive in no fixed order, so they are sorted before
            // comparing.
            found.sort(null);
            return found;
        } catch (MQClientException noTopicYet) {
            return List.of();
        } finally {
            consumer.shutdown();
        }
    }

    @Test
    void eachAnswerIsAppliedOnceWithOneSuccessMessagePerApprovedMerchant() throws Exception {
        signUp(101, 102, 103);
        // Merchant 101 has channels 14, 19 and 4 signed, and 102 has channel 14, so the run's
        // effect on is_signed can be seen per channel.
        jdbc().update("insert into pay_merchant_channel (merchant_id, pay_channel_id, is_signed) values (101, 14, 1), (101, 19, 1), (101, 4, 1), (102, 14, 1)");
        // M101 is approved with its WeChat channel at status "1". M102 is approved but its WeChat
        // channel is at "2". M103 is refused with its own reason plus a channel reason.
        answers("{\"M101\":{\"flagId\":\"F101\",\"applyStatus\":1,\"accountNo\":\"A101\",\"mybankMerchantNum\":\"226801\",\"smid\":\"S101\","
            + "\"alipayChannelList\":\"[{\\\"channelId\\\":\\\"ali1\\\"}]\",\"wechatChannelList\":[{\"channelId\":\"wx1\",\"status\":\"1\",\"wechatMerchId\":\"W101\"}]},"
            + "\"M102\":{\"flagId\":\"F102\",\"applyStatus\":1,\"accountNo\":\"A102\",\"wechatChannelList\":[{\"channelId\":\"wx2\",\"status\":\"2\",\"failReason\":\"营业执照不清晰\"}]},"
            + "\"M103\":{\"flagId\":\"F103\",\"applyStatus\":2,\"failReason\":\"证件过期\",\"wechatChannelList\":[{\"channelId\":\"wx3\",\"status\":\"2\",\"failReason\":\"未开通\"}]}}");

        run();

        List<String> signUps = rows("select concat_ws('/', merchant_id, sign_status, ifnull(mer_status, '-'), ifnull(account_no, '-'),"
            + " ifnull(my_bank_merchant_id, '-'), ifnull(smid, '-'), ifnull(alipay_channel_list, '-'), signed_time is not null) from sign_my_bank_merchant order by merchant_id");
        // Only 101 becomes 4, with account, MyBank id, smid and the Alipay list string stored as
        // sent, plus a signed time. 102 becomes 5 with nothing stored, so a failed WeChat channel
        // refuses an approved sign-up.
        assertEquals("[101/4/1/A101/226801/S101/[{\"channelId\":\"ali1\"}]/1, 102/5/-/-/-/-/-/0, 103/5/-/-/-/-/-/0]", signUps.toString());
        // The approved merchant gets channel 14 for every pair of entries 0 and 1 with types 1 and
        // 2, which makes four rows.
        assertEquals("[101/14/0/1, 101/14/0/2, 101/14/1/1, 101/14/1/2]", rows("select concat_ws('/', merchant_id, pay_channel_id, pay_entry, pay_type)"
            + " from pay_merchant_conf order by merchant_id, pay_entry, pay_type").toString());
        // For 101, channels 14 and 19 are set to not signed and channel 4 keeps 1. Refused 102 is
        // left as it was.
        assertEquals("[101/4/1, 101/14/0, 101/19/0, 102/14/1]", rows("select concat_ws('/', merchant_id, pay_channel_id, is_signed) from pay_merchant_channel"
            + " order by merchant_id, pay_channel_id").toString());
        // The WeChat channels of every answer are stored, including the failed ones with their
        // reasons.
        assertEquals("[101/wx1/1/W101/-, 102/wx2/2/-/营业执照不清晰, 103/wx3/2/-/未开通]", rows("select concat_ws('/', merchant_id, channel_id, status,"
            + " ifnull(wechat_merch_id, '-'), ifnull(fail_reason, '-')) from sign_my_bank_wechat_channel order by merchant_id").toString());
        List<String> audits = rows("select concat_ws('/', merchant_id, pay_channel_id, creator, message) from sign_audit_msg order by merchant_id");
        // One audit row for each refused sign-up, under channel 14 and creator 0. For 103 the
        // sign-up reason and the channel reason are joined with "；".
        assertEquals("[102/14/0/营业执照不清晰, 103/14/0/证件过期；未开通]", audits.toString());
        assertEquals(List.of("101"), successMessages());

        // Same answers again: no sign-up is at status 3 any more, so no table changes and no
        // second message is sent.
        run();

        assertEquals(signUps, rows("select concat_ws('/', merchant_id, sign_status, ifnull(mer_status, '-'), ifnull(account_no, '-'),"
            + " ifnull(my_bank_merchant_id, '-'), ifnull(smid, '-'), ifnull(alipay_channel_list, '-'), signed_time is not null) from sign_my_bank_merchant order by merchant_id"));
        assertEquals(audits, rows("select concat_ws('/', merchant_id, pay_channel_id, creator, message) from sign_audit_msg order by merchant_id"));
        assertEquals(List.of("101"), successMessages());
    }

    @Test
    void anApprovalWithoutWeChatChannelSignsAndAddsOnlyTheMissingPaySettings() throws Exception {
        signUp(104);
        // 104 already has a setting for entry 0 and type 1 (channel 7), plus an old WeChat channel
        // row.
        jdbc().update("insert into pay_merchant_conf (merchant_id, pay_channel_id, pay_entry, pay_type) values (104, 7, 0, 1)");
        jdbc().update("insert into sign_my_bank_wechat_channel (merchant_id, channel_id, status) values (104, 'old', '0')");
        answers("{\"M104\":{\"flagId\":\"F104\",\"applyStatus\":1,\"accountNo\":\"A104\",\"wechatChannelList\":[]}}");

        run();

        assertEquals("4", rows("select sign_status from sign_my_bank_merchant where merchant_id = 104").get(0));
        // Only the entry/type pairs that are still missing get channel 14. The existing 0/1 pair
        // stays on channel 7, so 14/0/1 is not added.
        assertEquals("[7/0/1, 14/0/2, 14/1/1, 14/1/2]", rows("select concat_ws('/', pay_channel_id, pay_entry, pay_type) from pay_merchant_conf"
            + " where merchant_id = 104 order by pay_entry, pay_type").toString());
        // An empty WeChat list leaves the stored channel rows as they were.
        assertEquals("[old/0]", rows("select concat_ws('/', channel_id, status) from sign_my_bank_wechat_channel where merchant_id = 104").toString());
        assertEquals(List.of("104"), successMessages());
    }

    @Test
    void answersThatDoNotFitLeaveTheSignUpUnderAudit() throws Exception {
        signUp(105, 106, 107);
        // M105 has applyStatus 0, neither approved nor refused. M106's flagId does not match
        // merchant F106. M107 has no answer in this file.
        answers("{\"M105\":{\"flagId\":\"F105\",\"applyStatus\":0},\"M106\":{\"flagId\":\"other\",\"applyStatus\":1}}");

        run();
        // For the second run, the configured customer appid is mapped to another value. With that
        // in place, 107's approved answer is not applied. The file is removed right after, so
        // later tests do not see it.
        Files.writeString(StandIns.dataDir("poly").resolve("apps.properties"), setting("poly.pay.customer.appid") + "=another-secret\n");
        answers("{\"M107\":{\"flagId\":\"F107\",\"applyStatus\":1}}");
        run();
        Files.delete(StandIns.dataDir("poly").resolve("apps.properties"));

        // None of the three answers changes a sign-up, writes an audit row or sends a message.
        assertEquals("[3, 3, 3]", rows("select sign_status from sign_my_bank_merchant order by merchant_id").toString());
        assertEquals("0", rows("select count(*) from sign_audit_msg").get(0));
        assertEquals(List.of(), successMessages());
    }
}
