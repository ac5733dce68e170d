package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The three statistics Works (统计.服务商订单流水, 统计.流水统计二期, 统计.商户平台流水统计一期) over
 * one day of orders: agents of levels 1, 0 (under the first)
 * and 10, four merchants, orders in several pay entries and terminals, one full and one partial
 * refund. Default cost rates: WeChat and Alipay 0.22%, UnionPay 0.23% up to 1000.00, 0.53% above.
 */
class OrderStatisticsTest {

    static final String DAY = "2025-03-10";

    /** Clears the order, agent and statistics tables. */
    static void clean() {
        for (String table : new String[] {"order_pay", "order_refund", "order_transaction", "agent", "merchant",
            "agent_prorata_price", "agent_prorata_price_terminal", "merchant_order_statistics"}) {
            jdbc().update("delete from " + table);
        }
    }

    /**
     * One paid order (paidIn null: not paid) with its payment transaction (fee) and, when refund is
     * not 0, one successful refund of that amount with its refund transaction (refundFee).
     */
    static void order(long id, String number, long merchant, int entry, int terminal, int status, String amount,
                      String discount, String paidIn, String refund, String fee, String refundFee, String prorata,
                      String subProrata, String createTime) {
        boolean refunded = new BigDecimal(refund).signum() > 0;
        BigDecimal realPay = paidIn == null ? null : new BigDecimal(amount).subtract(new BigDecimal(discount));
        jdbc().update("insert into order_pay (id, order_number, merchant_id, store_id, pay_channel_id, pay_entry, pay_terminal,"
                + " amount, discount, real_pay_amount, paid_in_amount, settlement_total_fee, settlement_refund_fee, prorata, sub_prorata,"
                + " status, refund_count, refund_amount, refund_time, create_time) values (?, ?, ?, ?, 1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            id, number, merchant, merchant * 10, entry, terminal, amount, discount, realPay, paidIn, paidIn, refund, prorata, subProrata,
            status, refunded ? 1 : 0, refund, refunded ? createTime : null, createTime);
        if (fee != null) {
            jdbc().update("insert into order_transaction (order_id, type, amount, service_fee) values (?, 0, ?, ?)", id, amount, fee);
        }
        if (refunded) {
            jdbc().update("insert into order_refund (order_id, refund_order_number, refund_time, refund_amount, status) values (?, ?, ?, ?, 1)",
                id, number + "-r", createTime, refund);
            jdbc().update("insert into order_transaction (order_id, type, amount, service_fee) values (?, 1, ?, ?)", id, refund, refundFee);
        }
    }

    /** The agents and merchants, and the orders of DAY (ids 1 to 9) plus one of the next day. */
    static void scenario() {
        jdbc().update("insert into agent (id, p_id, level, pay_prorata) values (1, 0, 1, 0.5), (2, 1, 0, 0.4), (3, 0, 10, 0.3)");
        jdbc().update("insert into merchant (id, agent_id) values (1, 3), (2, 1), (3, 2), (4, 1)");
        String t = DAY + " 10:00:00";
        order(1, "o1", 2, 0, 1, 1, "100", "10", "95", "0", "0.38", null, "0.3", null, t);
        order(2, "o2", 2, 0, 2, 3, "200", "0", "200", "200", "0.76", "0.76", "0.3", null, t);
        order(3, "o3", 2, 1, 1, 5, "50", "0", "50", "20", "0.19", "0.08", "0.25", null, t);
        order(4, "o4", 3, 0, 1, 1, "300", "0", "300", "0", "1.14", null, "0.3", "0.1", t);
        order(5, "o5", 3, 5, 1, 1, "2000", "0", "2000", "0", "12.00", null, null, null, t);
        order(6, "o6", 3, 5, 1, 1, "500", "0", "500", "0", "3.00", null, null, null, DAY + " 23:59:59");
        order(7, "o7", 4, 1, 2, 0, "80", "0", null, "0", null, null, null, null, t);
        order(8, "o8", 4, 1, 2, 1, "40", "0", "40", "0", "0.15", null, null, null, t);
        order(9, "o9", 1, 0, 1, 1, "100", "0", "100", "0", "0.38", null, null, null, DAY + " 00:00:00");
        order(10, "o10", 2, 0, 1, 1, "70", "0", "70", "0", "0.30", null, null, null, "2025-03-11 00:00:00");
    }

    /** The columns of the single row the query returns equal the numbers given. */
    static void assertNumbers(String expected, String sql, Object... args) {
        List<Object> got = new ArrayList<>(jdbc().queryForMap(sql, args).values());
        String[] want = expected.split(" ");
        assertEquals(want.length, got.size(), sql);
        for (int i = 0; i < want.length; i++) {
            assertEquals(0, new BigDecimal(want[i]).compareTo(new BigDecimal(String.valueOf(got.get(i)))), expected + " <> " + got);
        }
    }

    @BeforeEach
    void data() {
        TestContext.get();
        clean();
        scenario();
    }

    @Test
    void agentOrderFlowSharesByAgentLevelAndRerunUpdates() throws Exception {
        TestContext.work("统计.服务商订单流水", "date", DAY);

        String row = "select order_total, total_amount, total_discount, total_real_pay, total_paid_in_amount, total_refound_count,"
            + " total_refound_amount, facilitator_prorata_price, refund_facilitator_prorata_price, prorata_price,"
            + " refund_prorata_price, sub_prorata_price, sub_refund_prorata_price from agent_prorata_price"
            + " where merchant_id = ? and pay_entry = ? and count_time = ?";
        // level 10 (service provider): a row without shares; the merchants after it are counted
        assertNumbers("1 100 0 100 100 0 0 0.16 0 0 0 0 0", row, 1, 0, DAY);
        // level 1: agent 0.5 of the margin (fee - amount x 0.22%), refunds likewise
        assertNumbers("2 300 10 290 295 1 200 0.48 0.32 0.24 0.16 0 0", row, 2, 0, DAY);
        assertNumbers("1 50 0 50 50 1 20 0.08 0.036 0.04 0.018 0 0", row, 2, 1, DAY);
        // level 0 under level 1: parent 0.5 of the margin, the sub-agent 0.4 of that
        assertNumbers("1 300 0 300 300 0 0 0.48 0 0.24 0 0.096 0", row, 3, 0, DAY);
        // UnionPay: 2000 at 0.53%, 500 at 0.23%
        assertNumbers("2 2500 0 2500 2500 0 0 3.25 0 1.625 0 0.65 0", row, 3, 5, DAY);
        // the unpaid order is left out
        assertNumbers("1 40 0 40 40 0 0 0.062 0 0.031 0 0 0", row, 4, 1, DAY);

        List<Long> ids = jdbc().queryForList("select id from agent_prorata_price order by id", Long.class);
        assertEquals(6, ids.size());
        jdbc().update("update order_transaction set service_fee = 0.25 where order_id = 8");
        TestContext.work("统计.服务商订单流水", "date", DAY);
        assertEquals(ids, jdbc().queryForList("select id from agent_prorata_price order by id", Long.class));
        assertNumbers("0.162 0.081", "select facilitator_prorata_price, prorata_price from agent_prorata_price where merchant_id = 4");

        // a reversed range does nothing; a range counts each day up to and with its end: nothing on
        // the 9th, the order of the 11th
        TestContext.work("统计.服务商订单流水", "startDate", "2025-03-11", "endDate", "2025-03-09");
        assertEquals(6, jdbc().queryForObject("select count(*) from agent_prorata_price", Integer.class));
        TestContext.work("统计.服务商订单流水", "startDate", "2025-03-09", "endDate", "2025-03-11");
        assertEquals("[2025-03-10/6, 2025-03-11/1]", jdbc().queryForList("select concat(count_time, '/', count(*)) from agent_prorata_price"
            + " group by count_time order by count_time", String.class).toString());

        // a merchant without agent fails the day's run, and nothing of it is kept
        jdbc().update("insert into merchant (id) values (5)");
        order(11, "o11", 5, 0, 1, 1, "10", "0", "10", "0", "0.04", null, null, null, DAY + " 11:00:00");
        jdbc().update("update order_transaction set service_fee = 0.30 where order_id = 8");
        assertThrows(NullPointerException.class, () -> TestContext.work("统计.服务商订单流水", "date", DAY));
        assertNumbers("0.162 0.081", "select facilitator_prorata_price, prorata_price from agent_prorata_price where merchant_id = 4");
    }

    @Test
    void orderFlowByPayTerminal() throws Exception {
        TestContext.work("统计.流水统计二期", "date", DAY);
        TestContext.work("统计.流水统计二期", "date", DAY);

        assertEquals(5, jdbc().queryForObject("select count(*) from agent_prorata_price_terminal", Integer.class));
        String row = "select order_count, amount, discount, paid_in_amount, real_pay_amount, refund_count, refund_amount,"
            + " agent_prorata_amount, sub_agent_prorata_amount, refund_prorata_amount, refund_sub_prorata_amount"
            + " from agent_prorata_price_terminal where merchant_id = ? and pay_terminal = ? and count_time = ?";
        assertNumbers("2 150 10 145 140 1 20 0.425 0 0.05 0", row, 2, 1, DAY);
        assertNumbers("1 200 0 200 200 1 200 0.6 0 0.6 0", row, 2, 2, DAY);
        assertNumbers("3 2800 0 2800 2800 0 0 0.9 0.3 0 0", row, 3, 1, DAY);

        // only an endDate in the past: the start (today) is after it, nothing is counted
        TestContext.work("统计.流水统计二期", "endDate", "2025-03-09");
        assertEquals(5, jdbc().queryForObject("select count(*) from agent_prorata_price_terminal", Integer.class));
    }

    @Test
    void merchantOrderStatisticsByStoreEntryTerminalAndStatus() throws Exception {
        TestContext.work("统计.商户平台流水统计一期", "date", DAY);
        TestContext.work("统计.商户平台流水统计一期", "date", DAY);

        assertEquals(8, jdbc().queryForObject("select count(*) from merchant_order_statistics where create_time = ?", Integer.class, DAY));
        String row = "select agent_id, order_total, order_amount, customers_pay, merchant_discount, other_discount,"
            + " merchant_real_receive, refund_total, refund_amount, merchant_real_refund, actual_revenue from merchant_order_statistics"
            + " where merchant_id = ? and store_id = ? and pay_entry = ? and pay_terminal = ? and status = ?";
        assertNumbers("1 1 100 90 5 5 95 0 0 0 90", row, 2, 20, 0, 1, 1);
        assertNumbers("1 1 200 200 0 0 200 1 200 200 0", row, 2, 20, 0, 2, 3);
        assertNumbers("2 2 2500 2500 0 0 2500 0 0 0 2500", row, 3, 30, 5, 1, 1);
        assertNumbers("1 1 80 0 0 0 0 0 0 0 0", row, 4, 40, 1, 2, 0);

        // a range of 40 days is cut to 31 days after its start: it ends on the 10th, before the order of the 11th
        TestContext.work("统计.商户平台流水统计一期", "startDate", "2025-02-07", "endDate", "2025-03-19");
        assertEquals(8, jdbc().queryForObject("select count(*) from merchant_order_statistics", Integer.class));
        // only an endDate in the past: no cap applies and the start (today) is after it, nothing is counted
        TestContext.work("统计.商户平台流水统计一期", "endDate", "2025-03-09");
        assertEquals(8, jdbc().queryForObject("select count(*) from merchant_order_statistics", Integer.class));
    }
}
