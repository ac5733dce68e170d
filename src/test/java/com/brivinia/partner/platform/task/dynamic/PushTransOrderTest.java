/*
 * Covers transferring pays and refunds through FengZeInterface three ways: published on Redis,
 * called through PushTransOrderService.transOrder, and resent by the daily retry Work run by name.
 * Each request that reaches the receiving end is appended to received.jsonl in its data directory.
 * Doc numbers listed in fail_docnos.txt are refused. order_trans_record.is_trans reads 0 after a
 * successful send and 1 after a failed one. Setup empties the tables and deletes both files, so
 * each test starts with no sales and no refusals.
 */
package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.await;
import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinia.partner.platform.task.sal.FengZeInterface;
import com.brivinia.partner.platform.task.service.PushTransOrderService;
import com.brivinia.partner.platform.task.vo.PushTransOrderInfo;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandIns;

/**
 * Sales transfer to FengZe: PushTransOrderListener through the container, the failed send and
 * its retry by the Work 传输.对传输失败的任务每日重试传输, against the FengZe
 * stand-in. Merchant 701 is configured for FengZe, 702 is not.
 */
class PushTransOrderTest {

    private Path dir;

    @BeforeEach
    void data() throws Exception {
        TestContext.get();
        for (String table : List.of("order_pay", "order_refund", "store", "order_trans_config", "order_trans_record")) {
            jdbc().update("delete from " + table);
        }
        jdbc().update("insert into store (id, store_no, store_name) values (41, 'S100', '一号店')");
        jdbc().update("insert into order_trans_config (merchant_id, trans_system) values (701, '酆泽')");
        // T-PAY-2 has store_id 0, which matches no store row, so it is skipped too.
        jdbc().update("insert into order_pay (id, order_number, merchant_id, pay_entry, amount, store_id, create_time) values"
            + " (81, 'T-PAY-1', 701, 0, 12.50, 41, '2026-12-01 10:20:30'), (82, 'T-PAY-2', 701, 0, 1.00, 0, now()),"
            + " (83, 'T-PAY-3', 702, 0, 1.00, 41, now())");
        jdbc().update("insert into order_refund (order_id, refund_order_number, pay_entry, refund_amount, store_id, create_time)"
            + " values (81, 'T-REF-1', 1, 5.00, 41, '2026-12-02 09:00:00')");
        dir = StandIns.dataDir("fengze");
        Files.deleteIfExists(dir.resolve("received.jsonl"));
        Files.deleteIfExists(dir.resolve("fail_docnos.txt"));
    }

    /** The sales the stand-in received, in order. */
    private List<JSONObject> sales() {
        List<JSONObject> sales = new ArrayList<>();
        try {
            // Before the first request there is no file, and the result is an empty list.
            if (Files.exists(dir.resolve("received.jsonl"))) {
                // Each line is an envelope whose "body" is itself a JSON string, hence the two
                // parses.
                Files.readAllLines(dir.resolve("received.jsonl")).forEach(l -> sales.add(JSON.parseObject(JSON.parseObject(l).getString("body"))));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return sales;
    }

    private JSONObject sale(String docNo) {
        // Returns null when no sale has that Docno.
        return sales().stream().filter(s -> docNo.equals(s.getString("Docno"))).findFirst().orElse(null);
    }

    private static Integer isTrans(String number) {
        List<Integer> values = jdbc().queryForList("select is_trans from order_trans_record where transaction_nunber = ?", Integer.class, number);
        // Null means no record row exists for the number, which differs from 0 (sent) or 1
        // (failed).
        return values.isEmpty() ? null : values.get(0);
    }

    private static void trans(long merchantId, String number, int type) {
        PushTransOrderInfo info = new PushTransOrderInfo();
        info.setMerchantId(merchantId);
        info.setNumber(number);
        // The tests pass 0 with pay numbers and 1 with refund numbers.
        info.setType((byte) type);
        TestContext.get().getBean(PushTransOrderService.class).transOrder(info);
    }

    @Test
    void aPublishedPayAndRefundReachFengZeAndAreRecordedAsSent() {
        String channel = TestContext.get().getBeanFactory().resolveEmbeddedValue("${redis.push.trans.order.channel}");
        TestContext.redis().convertAndSend(channel, "{\"merchantId\":701,\"number\":\"T-PAY-1\",\"type\":0}");
        TestContext.redis().convertAndSend(channel, "{\"merchantId\":701,\"number\":\"T-REF-1\",\"type\":1}");
        // Both messages go through the same channel asynchronously, so the test waits until both
        // records show is_trans 0.
        await(() -> Integer.valueOf(0).equals(isTrans("T-PAY-1")) && Integer.valueOf(0).equals(isTrans("T-REF-1")));

        JSONObject pay = sale("T-PAY-1");
        assertEquals("S100", pay.getString("Storecode"));
        // The sale splits the order's create_time into date and time fields, rejoined here for
        // comparison.
        assertEquals("2026-12-01 10:20:30", pay.getString("Salesdate") + " " + pay.getString("Salestime"));
        assertEquals("12.50", pay.getString("Netamt"));
        assertEquals(JSON.parseObject("{\"Tendercode\":\"WX\",\"Tenderamt\":\"12.50\"}"), pay.getJSONArray("Salesdetails").getJSONObject(0));
        assertEquals(JSON.parseObject("{\"Itemcode\":\"S10001\",\"Amt\":\"12.50\",\"Qty\":\"1\"}"), pay.getJSONArray("Itemdetails").getJSONObject(0));
        assertEquals("一号店", pay.getString("Cashier"));
        assertNull(pay.getString("Voiddocno"));
        JSONObject refund = sale("T-REF-1");
        // A refund is sent with a negative net amount and tender "ZF", against "WX" and 12.50 for
        // the pay.
        assertEquals("-5.00", refund.getString("Netamt"));
        assertEquals("ZF", refund.getJSONArray("Salesdetails").getJSONObject(0).getString("Tendercode"));
        assertEquals("T-PAY-1", refund.getString("Voiddocno"));
        assertNotNull(jdbc().queryForObject("select end_time from order_trans_record where transaction_nunber = 'T-REF-1'", Date.class));
    }

    @Test
    void aRefusedSendStaysFailedAndIsResentByTheDailyRetry() throws Exception {
        // Written before the first send, so that send is refused and recorded with is_trans 1.
        Files.writeString(dir.resolve("fail_docnos.txt"), "T-PAY-1\n");
        trans(701, "T-PAY-1", 0);
        assertEquals(1, isTrans("T-PAY-1"));
        trans(701, "T-PAY-1", 0);
        // The refused attempt still reached received.jsonl, so it counts as one entry. The second
        // transOrder added none.
        assertEquals(1, sales().size(), "a recorded trade is not sent again by transOrder");
        jdbc().update("insert into order_trans_record (merchant_id, trans_system, transaction_nunber, type, trans_data, is_trans, create_time)"
            + " values (701, '酆泽', 'OLD', 0, '{\"Docno\":\"OLD\"}', 1, now() - interval 4 day)");
        // an answer that is no JSON (e.g. a proxy's page) is a failed send too, kept for the retry
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", x -> {
            x.sendResponseHeaders(200, 6);
            x.getResponseBody().write("<html>".getBytes());
            x.close();
        });
        page.start();
        Object fengZe = TestContext.get().getBean(FengZeInterface.class);
        // The bean's private url field is replaced by reflection so the refund goes to the HTML
        // server. It is restored in finally so later sends use the usual endpoint even if trans
        // throws.
        Field url = fengZe.getClass().getDeclaredField("url");
        url.setAccessible(true);
        Object standIn = url.get(fengZe);
        url.set(fengZe, "http://127.0.0.1:" + page.getAddress().getPort() + "/SalesUpload.ashx");
        try {
            trans(701, "T-REF-1", 1);
        } finally {
            url.set(fengZe, standIn);
            page.stop(0);
        }
        assertEquals(1, isTrans("T-REF-1"));

        // With the refusal list gone, the retry's sends succeed.
        Files.delete(dir.resolve("fail_docnos.txt"));
        TestContext.work("传输.对传输失败的任务每日重试传输");

        assertEquals(0, isTrans("T-PAY-1"));
        assertNotNull(jdbc().queryForObject("select end_time from order_trans_record where transaction_nunber = 'T-PAY-1'", Date.class));
        assertEquals(0, isTrans("T-REF-1"));
        // Three entries: the refused T-PAY-1, then T-PAY-1 and T-REF-1 resent by the retry. The
        // HTML answer never reached received.jsonl.
        assertEquals(3, sales().size());
        assertEquals(1, isTrans("OLD"), "failures older than three days are not retried");
    }

    @Test
    void nothingIsSentWithoutConfigOrStore() {
        trans(702, "T-PAY-3", 0);
        trans(701, "T-PAY-2", 0);
        assertEquals(0, sales().size());
        // No record rows at all, so both cases stop before any record is written.
        assertEquals(0, jdbc().queryForObject("select count(*) from order_trans_record", Integer.class));
    }
}
