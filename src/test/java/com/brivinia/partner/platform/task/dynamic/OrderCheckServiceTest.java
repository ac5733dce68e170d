/*
 * Tests the WeChat and Alipay bill-check Works on rows inserted straight into the tables. Each
 * test empties the order, bill, store and transfer tables, adds store 51 and a transfer system for
 * merchant 801, and clears the receiver's files. It then inserts orders, refunds, transactions,
 * channel rows and one day's bill lines, runs the Work for that date, and checks the columns and
 * the document numbers received.
 */
package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandIns;

/**
 * The Works 统计.微信账单核算 and 统计.支付宝账单核算, on stored bill lines: an order
 * paid at the channel but unpaid here becomes paid, one whose amount differs is left alone, full and
 * partial refunds set the refund and the order status, a pre-authorised order is checked by its pay
 * day even when its bill line is of another day and its amount differs; transactions get the bill's
 * fee, each changed order one audit row, the channel's order row the new state, and each checked
 * order goes to FengZe (merchant 801).
 */
class OrderCheckServiceTest {

    /**
     * The receiver's data directory. received.jsonl holds one line for each document it was sent.
     */
    private Path fengze;

    @BeforeEach
    void data() throws Exception {
        TestContext.get();
        for (String table : new String[] {"order_pay", "order_refund", "order_transaction", "order_checking", "order_wx_pay", "order_ali_pay",
            "wx_download_bill", "ali_download_bill", "store", "order_trans_config", "order_trans_record"}) {
            jdbc().update("delete from " + table);
        }
        // Every order is in store 51. The transfer config makes merchant 801's checked orders go
        // to the receiver.
        jdbc().update("insert into store (id, store_no, store_name) values (51, 'S51', '五十一号店')");
        jdbc().update("insert into order_trans_config (merchant_id, trans_system) values (801, '酆泽')");
        fengze = StandIns.dataDir("fengze");
        // Removing both files before each test means sentToFengze sees only this test's sends.
        Files.deleteIfExists(fengze.resolve("received.jsonl"));
        Files.deleteIfExists(fengze.resolve("fail_docnos.txt"));
    }

    private static void orders(String values) {
        // The values text is appended as given, so each tuple must follow this column order.
        jdbc().update("insert into order_pay (id, order_number, pay_entry, pay_type, amount, status, pay_time, merchant_id, store_id, create_time) values " + values);
    }

    private static void refund(long id, long orderId, String number, String amount, long transactionId, int payEntry) {
        // Each refund starts at status 0 for merchant 801 and store 51. A checked refund is
        // expected to become status 1.
        jdbc().update("insert into order_refund (id, order_id, merchant_id, refund_order_number, refund_amount, status, order_transcation_id, pay_entry, store_id,"
            + " create_time) values (?, ?, 801, ?, ?, 0, ?, ?, 51, '2026-11-02 08:00:00')", id, orderId, number, amount, transactionId, payEntry);
    }

    private static String order(long id) {
        // concat_ws skips nulls, so a null column shifts the later fields to the left rather than
        // leaving a gap.
        return jdbc().queryForObject("select concat_ws(' ', status, paid_in_amount, discount, real_pay_amount, refund_count, refund_amount) from order_pay where id = ?",
            String.class, id);
    }

    private static String column(String sql, Object... args) {
        // Throws when no row matches. Gives null when the single column is null, as for the status
        // of transaction 932.
        return jdbc().queryForObject(sql, String.class, args);
    }

    private List<String> sentToFengze() throws Exception {
        List<String> docNos = new ArrayList<>();
        if (Files.exists(fengze.resolve("received.jsonl"))) {
            for (String line : Files.readAllLines(fengze.resolve("received.jsonl"))) {
                // Each line is a JSON object whose body field is itself a JSON string, and Docno
                // is read from that inner object.
                docNos.add(JSON.parseObject(JSON.parseObject(line).getString("body")).getString("Docno"));
            }
        }
        // Sorted because the order in which documents are sent is not fixed.
        docNos.sort(null);
        return docNos;
    }

    @Test
    void wxCheckCorrectsTheDifferingOrdersOnce() throws Exception {
        // 911 is unpaid and its bill line matches 20.00. 912 is unpaid but its bill says 31.00
        // against 30.00. 913 and 914 are paid, with a full refund and a partial refund.
        orders("(911, 'W-UNPAID', 0, 1, 20.00, 0, null, 801, 51, '2026-11-02 09:00:00'), (912, 'W-DIFF', 0, 1, 30.00, 0, null, 801, 51, '2026-11-02 09:00:00'),"
            + " (913, 'W-FULL', 0, 1, 10.00, 1, null, 801, 51, '2026-11-01 09:00:00'), (914, 'W-PART', 0, 1, 10.00, 1, null, 801, 51, '2026-11-01 09:00:00')");
        refund(921, 913, "W-FULL-R", "10.00", 933, 0);
        refund(922, 914, "W-PART-R", "4.00", 934, 0);
        jdbc().update("insert into order_transaction (id, order_id, type) values (931, 911, 0), (932, 912, 0), (933, 913, 1), (934, 914, 1)");
        // 912 has no WeChat row, so the trade_state list below has only three entries.
        jdbc().update("insert into order_wx_pay (order_id, trade_state) values (911, 'NOTPAY'), (913, 'SUCCESS'), (914, 'SUCCESS')");
        // The bill line for 911 gives total 18.00, coupon 2.00, order fee 20.00, poundage 0.11000
        // and rate 0.60%. For the refunds, refund_coupon_fee 1.00 on 914 is the discount share.
        jdbc().update("insert into wx_download_bill (end_time, trade_no, order_number, trade_state, total_fee, coupon_fee, refund_id, refund_order, refund_fee,"
            + " refund_coupon_fee, refund_state, poundage, rata, order_fee) values"
            + " ('2026-11-02 09:00:05', 'wx1', 'W-UNPAID', 'SUCCESS', 18.00, 2.00, '0', '0', 0, 0, null, '0.11000', '0.60%', 20.00),"
            + " ('2026-11-02 09:10:00', 'wx2', 'W-DIFF', 'SUCCESS', 31.00, 0, '0', '0', 0, 0, null, '0.19000', '0.60%', 31.00),"
            + " ('2026-11-02 11:00:00', 'wx3', 'W-FULL', 'REFUND', 0, 0, 'r3', 'W-FULL-R', 10.00, 0.00, 'SUCCESS', '-0.06000', '0.60%', 0),"
            + " ('2026-11-02 12:00:00', 'wx4', 'W-PART', 'REFUND', 0, 0, 'r4', 'W-PART-R', 4.00, 1.00, 'SUCCESS', '-0.02000', '0.60%', 0)");

        TestContext.work("统计.微信账单核算", "date", "2026-11-02");
        // The second run checks that nothing is applied twice, e.g. refund_count stays 1 and each
        // order keeps one checking row.
        TestContext.work("统计.微信账单核算", "date", "2026-11-02");

        // 911: status 1, paid_in 18.00 (total 18.00), discount 2.00 (coupon), real_pay 18.00
        // (20.00 − 2.00), no refunds. Its pay time is taken from the bill's end time.
        assertEquals("1 18.00 2.00 18.00 0 0.00", order(911));
        assertEquals("2026-11-02 09:00:05", column("select pay_time from order_pay where id = 911"));
        // 912's amount differs, so it stays unpaid and its transaction gets no status.
        assertEquals("0", order(912).substring(0, 1));
        // A refund of 10.00 on 10.00 gives status 3. A refund of 4.00 on 10.00 gives status 5.
        // Both count one refund.
        assertEquals("3 1 10.00", column("select concat_ws(' ', status, refund_count, refund_amount) from order_pay where id = 913"));
        assertEquals("5 1 4.00", column("select concat_ws(' ', status, refund_count, refund_amount) from order_pay where id = 914"));
        // Buyer share = refund − refund coupon: 10.00 − 0.00 = 10.00 here, and 4.00 − 1.00 = 3.00
        // for refund 922.
        assertEquals("1 2026-11-02 11:00:00 10.00 0.00 10.00", column("select concat_ws(' ', status, refund_time, refund_merchant_amount, refund_discount_amount,"
            + " refund_buyer_amount) from order_refund where id = 921"));
        assertEquals("1 4.00 1.00 3.00", column("select concat_ws(' ', status, refund_merchant_amount, refund_discount_amount, refund_buyer_amount) from order_refund where id = 922"));
        // Fee 0.11000 is stored as 0.1100 and rate 0.60% as 0.6000. The end time is copied from
        // the bill line.
        assertEquals("3 1 0.1100 0.6000 2026-11-02 09:00:05", column("select concat_ws(' ', status, check_status, service_fee, service_rate, end_time) from order_transaction where id = 931"));
        assertEquals(null, column("select status from order_transaction where id = 932"));
        // A negative poundage (−0.06000) is stored as the positive fee 0.0600.
        assertEquals("3 0.0600", column("select concat_ws(' ', status, service_fee) from order_transaction where id = 933"));
        // Only changed orders get a payment-type checking row, and it keeps the order as JSON.
        assertEquals("[911, 913, 914]", jdbc().queryForList("select order_id from order_checking where type = 0 order by order_id", Long.class).toString());
        assertEquals("W-UNPAID", JSON.parseObject(column("select pay_order_json from order_checking where order_id = 911")).getString("orderNumber"));
        // By order id: 911 goes NOTPAY → SUCCESS, and 913 and 914 go SUCCESS → REFUND.
        assertEquals("[SUCCESS, REFUND, REFUND]", jdbc().queryForList("select trade_state from order_wx_pay order by order_id", String.class).toString());
        // Refunds are sent under their refund number and payments under their order number. 912 is
        // not sent.
        assertEquals(List.of("W-FULL-R", "W-PART-R", "W-UNPAID"), sentToFengze());
    }

    @Test
    void aliCheckCorrectsTheDifferingOrdersAndThePreAuthorisedOnes() throws Exception {
        // 943 is pay type 5, paid 100.00 on the 3rd. Its bill line is dated the 4th and shows
        // 80.00.
        orders("(941, 'A-UNPAID', 1, 1, 50.00, 0, null, 801, 51, '2026-11-03 09:00:00'), (942, 'A-PART', 1, 1, 20.00, 1, null, 801, 51, '2026-11-01 09:00:00'),"
            + " (943, 'A-PRE', 1, 5, 100.00, 1, '2026-11-03 08:00:00', 801, 51, '2026-11-03 08:00:00'), (944, 'A-DIFF', 1, 1, 30.00, 0, null, 801, 51, '2026-11-03 09:00:00')");
        refund(951, 942, "A-PART-R", "5.00", 962, 1);
        jdbc().update("insert into order_transaction (id, order_id, type) values (961, 941, 0), (962, 942, 1), (963, 943, 0), (964, 944, 0)");
        jdbc().update("insert into order_ali_pay (order_id, trade_status) values (941, 'WAIT_BUYER_PAY'), (944, 'WAIT_BUYER_PAY')");
        // For 941: real 48.00, red 1.00 and quan 1.00. The refund line for 942 carries
        // refund_number A-PART-R and has no red or quan.
        jdbc().update("insert into ali_download_bill (trade_no, order_number, business_type, end_time, order_amount, real_amount, red_amount, quan_amount,"
            + " refund_number, service_fee) values"
            + " ('t1', 'A-UNPAID', '交易', '2026-11-03 09:00:03', 50.00, 48.00, 1.00, 1.00, null, -0.30),"
            + " ('t2', 'A-PART', '退款', '2026-11-03 10:00:00', -5.00, -5.00, null, null, 'A-PART-R', 0.03),"
            + " ('t3', 'A-PRE', '交易', '2026-11-04 09:00:00', 80.00, 80.00, null, null, null, -0.48),"
            + " ('t4', 'A-DIFF', '交易', '2026-11-03 09:30:00', 31.00, 31.00, null, null, null, -0.19)");

        TestContext.work("统计.支付宝账单核算", "date", "2026-11-03");

        // 941: paid_in 48.00, discount 2.00 (red 1.00 + quan 1.00), real_pay 48.00.
        assertEquals("1 48.00 2.00 48.00 0 0.00", order(941));
        assertEquals("5 1 5.00", column("select concat_ws(' ', status, refund_count, refund_amount) from order_pay where id = 942"));
        // With null red and quan, the refund discount is 0.00 and the buyer gets all 5.00.
        assertEquals("1 5.00 0.00 5.00", column("select concat_ws(' ', status, refund_merchant_amount, refund_discount_amount, refund_buyer_amount) from order_refund where id = 951"));
        assertEquals("0", order(944).substring(0, 1));
        // Bill fees −0.30 and 0.03 are both stored as positive values, 0.3000 and 0.0300.
        assertEquals("3 0.3000", column("select concat_ws(' ', status, service_fee) from order_transaction where id = 961"));
        assertEquals("3 0.0300", column("select concat_ws(' ', status, service_fee) from order_transaction where id = 962"));
        // The pre-authorised 943 still gets its fee and bill end time, although the line is of the
        // 4th and says 80.00, not 100.00.
        assertEquals("3 0.4800 2026-11-04 09:00:00", column("select concat_ws(' ', status, service_fee, end_time) from order_transaction where id = 963"));
        assertEquals(null, column("select status from order_transaction where id = 964"));
        // 943 gets no checking row, but it is still sent, as the list below shows.
        assertEquals("[941, 942]", jdbc().queryForList("select order_id from order_checking order by order_id", Long.class).toString());
        // 941 becomes TRADE_SUCCESS and 944 keeps WAIT_BUYER_PAY. 942 and 943 have no Alipay row.
        assertEquals("[TRADE_SUCCESS, WAIT_BUYER_PAY]", jdbc().queryForList("select trade_status from order_ali_pay order by order_id", String.class).toString());
        assertEquals(List.of("A-PART-R", "A-PRE", "A-UNPAID"), sentToFengze());
    }
}
