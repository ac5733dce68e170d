package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandIns;

/**
 * The three poly-channel check Works (刷新.聚合通道对账, 统计.拉卡拉聚合支付对账, 刷新.每日校对流水信息),
 * each on a bill of the poly gateway stand-in for DAY with
 * an order paid at the channel but unpaid here, one whose paid-in amount differs, a refund that
 * succeeded at the channel and an order that matches: the three differing ones are corrected with
 * one audit row each, the transactions get the bill's fee and time, and the day's statistics are
 * counted again.
 */
class PolyOrderCheckTest {

    static final String DAY = "2026-12-01";

    /** The bill lines: number, 交易类型, payer amount, merchant amount, time, fee. */
    static final String[][] LINES = {
        {"P-UNPAID", "支付", "20.00", "20.00", DAY + " 10:00:00", "-0.12"},
        {"P-DIFF", "支付", "30.00", "29.80", DAY + " 10:05:00", "-0.18"},
        {"P-SAME", "支付", "10.00", "10.00", DAY + " 10:10:00", "-0.06"},
        {"P-REF-R", "退款", "-50.00", "-50.00", DAY + " 11:00:00", "0.30"}};

    /**
     * Every Work of this class, run in turn by the test of unchanged data.
     */
    static final String[] WORKS = {"刷新.聚合通道对账", "统计.拉卡拉聚合支付对账", "刷新.每日校对流水信息"};

    private Path poly;

    @BeforeEach
    void data() throws Exception {
        TestContext.get();
        // Every table the checks read or write is emptied, since the assertions compare whole
        // tables in id order.
        for (String table : new String[] {"order_pay", "order_refund", "order_transaction", "order_checking", "lkl_order_checking", "order_cj_pay",
            "agent", "merchant", "merchant_order_statistics", "agent_prorata_price"}) {
            jdbc().update("delete from " + table);
        }
        jdbc().update("insert into agent (id, p_id, level, pay_prorata) values (71, 0, 1, 0.5)");
        jdbc().update("insert into merchant (id, agent_id) values (701, 71)");
        // Orders match bill lines by order_number: 701 is still unpaid, 702 has a paid-in amount
        // of 30.00 against 29.80 in its line, 703 agrees with its line, and 704 is refunded with
        // refund P-REF-R pending.
        jdbc().update("insert into order_pay (id, order_number, merchant_id, pay_entry, amount, paid_in_amount, status, create_time) values"
            + " (701, 'P-UNPAID', 701, 0, 20.00, null, 0, ?), (702, 'P-DIFF', 701, 0, 30.00, 30.00, 1, ?),"
            + " (703, 'P-SAME', 701, 0, 10.00, 10.00, 1, ?), (704, 'P-REF', 701, 0, 50.00, 50.00, 3, ?)",
            DAY + " 09:00:00", DAY + " 09:00:00", DAY + " 09:00:00", DAY + " 09:00:00");
        jdbc().update("insert into order_refund (id, order_id, merchant_id, refund_order_number, refund_amount, status, order_transcation_id)"
            + " values (721, 704, 701, 'P-REF-R', 50.00, 0, 714)");
        jdbc().update("insert into order_transaction (id, order_id, type, amount) values (711, 701, 0, 20.00), (712, 702, 0, 30.00),"
            + " (713, 703, 0, 10.00), (714, 704, 1, 50.00)");
        jdbc().update("insert into order_cj_pay (order_id, status) values (701, 1)");
        poly = StandIns.dataDir("poly");
        // A signing file left by the refused-request test is removed, so its other secret is not
        // in place for this test.
        Files.deleteIfExists(poly.resolve("apps.properties"));
        for (String channel : new String[] {"cj", "lkl", "mybank"}) {
            Files.createDirectories(poly.resolve("bills/" + channel));
        }
        // The bill starts with a title line and a heading line, then holds one line per entry of
        // LINES with its columns in heading order.
        StringBuilder csv = new StringBuilder("聚合账单 " + DAY + "\n商户号,商户订单号,交易流水号,交易类型,交易入口,支付方式,支付方出款,商户应收款,交易时间,聚合服务费\n");
        JSONArray json = new JSONArray();
        for (String[] line : LINES) {
            csv.append(String.join(",", "M701", line[0], "T-" + line[0], line[1], "微信", "扫码", line[2], line[3], line[4], line[5])).append('\n');
            JSONObject order = new JSONObject();
            order.put("outOrderNum", line[0]);
            // The JSON bill gives the kind of entry as a status instead of a trade type: 支付 lines
            // become PAYSUCCESS and the others REFUNDS.
            order.put("status", "支付".equals(line[1]) ? "PAYSUCCESS" : "REFUNDS");
            order.put("amount", new BigDecimal(line[2]));
            order.put("receiptAmount", new BigDecimal(line[3]));
            order.put("tradeTime", line[4]);
            order.put("serviceFee", new BigDecimal(line[5]));
            json.add(order);
        }
        // cj and lkl read the same CSV; mybank reads the JSON under its own extension.
        Files.writeString(poly.resolve("bills/cj/" + DAY + ".csv"), csv);
        Files.writeString(poly.resolve("bills/lkl/" + DAY + ".csv"), csv);
        Files.writeString(poly.resolve("bills/mybank/" + DAY + ".json"), json.toJSONString());
    }

    static String column(String sql, Object... args) {
        return jdbc().queryForObject(sql, String.class, args);
    }

    static List<String> rows(String sql) {
        return jdbc().queryForList(sql, String.class);
    }

    /** What each of the three checks changes in the orders, refunds, transactions and statistics. */
    static void assertCorrected() {
        // Order 701 is made paid with its line's 20.00, 702 takes the merchant amount 29.80, and
        // 703 and 704 stay as they were.
        assertEquals(List.of("701 1 20.00", "702 1 29.80", "703 1 10.00", "704 3 50.00"),
            rows("select concat_ws(' ', id, status, paid_in_amount) from order_pay order by id"));
        // The refund succeeds and records 50.00 as the merchant's refund amount.
        assertEquals("1 50.00", column("select concat_ws(' ', status, refund_merchant_amount) from order_refund where id = 721"));
        // Each transaction takes its line's fee with the sign turned (-0.12 gives 0.1200) and its
        // line's time as end_time.
        assertEquals(List.of("711 3 1 0.1200 2026-12-01 10:00:00", "712 3 1 0.1800 2026-12-01 10:05:00", "713 3 1 0.0600 2026-12-01 10:10:00",
                "714 3 1 0.3000 2026-12-01 11:00:00"),
            rows("select concat_ws(' ', id, status, check_status, service_fee, end_time) from order_transaction order by id"));
        assertEquals("3", column("select order_total from merchant_order_statistics where merchant_id = 701 and status = 1"));
        // The agent's row counts all four orders, and 20.00 + 29.80 + 10.00 + 50.00 gives 109.80.
        assertEquals("4 109.80", column("select concat_ws(' ', order_total, total_paid_in_amount) from agent_prorata_price where merchant_id = 701"));
    }

    @Test
    void cjCheckCorrectsTheDifferingOrdersOnce() throws Exception {
        TestContext.work("刷新.聚合通道对账", "date", DAY);
        // A second run over the same day must neither add audit rows nor correct anything twice.
        TestContext.work("刷新.聚合通道对账", "date", DAY);

        assertCorrected();
        // There is one audit row for each of the two differing orders (type 0) and one for the
        // refund (type 1).
        assertEquals(List.of("0 701", "0 702", "1 721"), rows("select concat_ws(' ', type, order_id) from order_checking order by id"));
        // The audit row keeps the order as it was before the correction, with status 0.
        assertEquals("0", column("select json_value(pay_order_json, '$.status') from order_checking where order_id = 701"));
        // The order's cj payment row is set to 3 as well.
        assertEquals("3", column("select status from order_cj_pay where order_id = 701"));
        // The downloaded bill is kept as a file named by the day.
        assertTrue(Files.exists(Path.of("target/run/tmp/" + DAY + ".csv")));
    }

    @Test
    void lklCheckRecordsItsAuditRowsByNumberAndTradeDate() throws Exception {
        TestContext.work("统计.拉卡拉聚合支付对账", "date", DAY);

        assertCorrected();
        // lkl records its audit rows by order number and trade date, with the day written without
        // dashes.
        assertEquals(List.of("0 P-UNPAID 20261201", "0 P-DIFF 20261201", "1 P-REF-R 20261201"),
            rows("select concat_ws(' ', type, order_num, trade_date) from lkl_order_checking order by id"));
        assertEquals("29.80", column("select json_value(modify_order_json, '$.paidInAmount') from lkl_order_checking where order_num = 'P-DIFF'"));
        // The audit table of the other two checks stays empty.
        assertEquals("0", column("select count(*) from order_checking"));
    }

    @Test
    void myBankCheckReadsTheChannelOrders() throws Exception {
        TestContext.work("刷新.每日校对流水信息", "date", DAY);

        assertCorrected();
        assertEquals(List.of("0 701", "0 702", "1 721"), rows("select concat_ws(' ', type, order_id) from order_checking order by id"));
    }

    @Test
    void rulesOfTheCorrection() throws Exception {
        // a revoked order stays revoked, an order whose amount differs is only made paid, a line of
        // an unknown order or of another trade type is passed over
        jdbc().update("update order_pay set status = 2 where id = 701");
        jdbc().update("update order_pay set amount = 31.00 where id = 702");
        // The replacing bill has two heading lines, a line for an order unknown here, a 撤销 line
        // for P-SAME, and P-DIFF at 30.00 against the order's 31.00.
        Files.writeString(poly.resolve("bills/lkl/" + DAY + ".csv"), String.join("\n", "t", "h",
            "M701,P-NONE,T0,支付,微信,扫码,5.00,5.00,2026-12-01 09:30:00,-0.03",
            "M701,P-UNPAID,T1,支付,微信,扫码,20.00,20.00,2026-12-01 10:00:00,-0.12",
            "M701,P-SAME,T3,撤销,微信,扫码,10.00,10.00,2026-12-01 10:10:00,-0.06",
            "M701,P-DIFF,T2,支付,微信,扫码,30.00,30.00,2026-12-01 10:05:00,-0.18"));

        TestContext.work("统计.拉卡拉聚合支付对账", "date", DAY);

        // Revoked 701 gets its paid-in amount but keeps status 2; 702 keeps its amount of 31.00
        // and is paid with the bill's 30.00.
        assertEquals(List.of("701 2 20.00 20.00", "702 1 31.00 30.00", "703 1 10.00 10.00"),
            rows("select concat_ws(' ', id, status, amount, paid_in_amount) from order_pay where id < 704 order by id"));
        // Neither the unknown order nor the 撤销 line leaves an audit row.
        assertEquals(List.of("P-UNPAID", "P-DIFF"), rows("select order_num from lkl_order_checking order by id"));
        // Fees land only on the transactions of the two lines that were applied.
        assertEquals(List.of("711 0.1200", "712 0.1800"), rows("select concat_ws(' ', id, service_fee) from order_transaction where service_fee is not null order by id"));
    }

    @Test
    void aDayWithoutBillOrARefusedRequestChangesNothing() throws Exception {
        for (String work : WORKS) {
            // Bills exist only for DAY, so these runs for the next day find nothing to correct.
            TestContext.work(work, "date", "2026-12-02");
        }
        // wrongly signed: the stand-in knows the app with another secret
        Files.writeString(poly.resolve("apps.properties"), "task-dynamic=another-secret\n");
        // The request log is cleared here, so only the refused runs below are recorded.
        Files.deleteIfExists(poly.resolve("received.jsonl"));
        try {
            for (String work : WORKS) {
                TestContext.work(work, "date", DAY);
            }
        } finally {
            Files.deleteIfExists(poly.resolve("apps.properties"));
        }

        assertEquals(List.of("701 0", "702 1", "703 1", "704 3"), rows("select concat_ws(' ', id, status) from order_pay order by id"));
        assertEquals("0 0 0 0", column("select concat_ws(' ', (select count(*) from order_checking), (select count(*) from lkl_order_checking),"
            + " (select count(*) from order_transaction where status is not null), (select count(*) from merchant_order_statistics))"));
        assertEquals(List.of("/v2/bill/download", "/v2/lkl/bill/download", "/v2/mybank/bill/download"),
            Files.readAllLines(poly.resolve("received.jsonl")).stream().map(l -> JSONObject.parseObject(l).getString("path")).toList());
    }
}
