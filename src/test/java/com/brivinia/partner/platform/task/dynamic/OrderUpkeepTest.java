/*
 * Runs three order-upkeep Works by name through TestContext.work and checks the rows they leave.
 * The Works close unpaid orders of a time window, correct refund data by refresh type, and flag
 * merchants whose payments stopped. Each test seeds order_pay, order_refund or merchant with plain
 * SQL and runs the Work with optional name/value parameters. It then reads the columns back in id
 * order as one string to compare.
 */
package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Works 刷新.定时关闭订单, 刷新.定时刷新订单 and 刷新.新BCRM-APP异常商户标记.
 */
class OrderUpkeepTest {

    @BeforeEach
    void clean() {
        // The context is fetched before the shared cleanup of OrderStatisticsTest runs, so each
        // test starts from the rows it inserts itself.
        TestContext.get();
        OrderStatisticsTest.clean();
    }

    /**
     * Packs status, refund_count, refund_amount and whether refund_time is null (1 or 0) into one
     * string, so "3/1/100.00/0" reads as status 3, one refund of 100.00, refund time set.
     */
    private static String status(long id) {
        return jdbc().queryForObject("select concat_ws('/', status, refund_count, refund_amount, refund_time is null) from order_pay where id = ?",
            String.class, id);
    }

    @Test
    void orderCloseClosesTheUnpaidOrdersOfItsWindow() throws Exception {
        jdbc().update("insert into order_pay (id, status, create_time) values (1, 0, '2025-04-01 08:00:00'), (2, 1, '2025-04-01 08:00:00'),"
            + " (3, 0, '2025-04-02 08:00:00'), (4, 0, now() - interval 7 minute), (5, 0, now() - interval 1 minute)");

        // a date closes the day before it
        TestContext.work("刷新.定时关闭订单", "date", "2025-04-02");
        // Only order 1, unpaid on the day before the date, becomes 2; order 3 lies on the date
        // itself and order 2 was already paid.
        assertEquals("[2, 1, 0, 0, 0]", jdbc().queryForList("select status from order_pay order by id", Integer.class).toString());

        // no date: from 10 to 5 minutes ago
        TestContext.work("刷新.定时关闭订单");
        // Order 4, seven minutes old, falls inside the window and is closed; order 5 is one minute
        // old, and order 3 lies long before the window.
        assertEquals("[2, 1, 0, 2, 0]", jdbc().queryForList("select status from order_pay order by id", Integer.class).toString());
    }

    @Test
    void refreshTypesCorrectTheOrdersTheirRulesSelect() throws Exception {
        String day = "2025-05-10 09:00:00";
        jdbc().update("insert into order_pay (id, amount, status, refund_count, refund_amount, refund_time, create_time) values"
            + " (1, 100, 4, 0, 0, null, ?), (2, 100, 1, 1, 5, ?, ?), (3, 100, 5, 0, 0, null, ?), (4, 100, 1, 0, 0, null, ?),"
            + " (5, 100, 5, 1, 10, ?, ?), (6, 100, 1, 0, 0, null, '2025-05-11 09:00:00')", day, day, day, day, day, day, day);
        jdbc().update("insert into order_refund (order_id, refund_time, refund_amount, status) values"
            + " (1, ?, 100, 1), (2, ?, 5, 2), (3, ?, 30, 1), (4, ?, 40, 1), (6, ?, 40, 1)", day, day, day, day, day);
        String before = jdbc().queryForList("select concat_ws('/', status, refund_count, refund_amount) from order_pay order by id", String.class).toString();

        TestContext.work("刷新.定时刷新订单", "startDate", "2025-05-10", "endDate", "2025-05-10", "refreshType", "UNKNOWN");
        // An unknown refresh type leaves every order as it was.
        assertEquals(before, jdbc().queryForList("select concat_ws('/', status, refund_count, refund_amount) from order_pay order by id", String.class).toString());

        // no type: REFUND_REVERSE, refund processing, paid with refund data, refunded without refund data
        TestContext.work("刷新.定时刷新订单", "startDate", "2025-05-10", "endDate", "2025-05-10");
        // Order 1 (status 4) takes its successful refund of 100 and becomes 3; order 2's only
        // refund has status 2, so its refund data is cleared; order 3 gets its refund of 30.
        assertEquals("3/1/100.00/0", status(1));
        assertEquals("1/0/0.00/1", status(2));
        assertEquals("5/1/30.00/0", status(3));
        // Order 4, paid with a successful refund row but no refund data, is not picked by the
        // default types; order 5, without a refund row, keeps its 10.00.
        assertEquals("1/0/0.00/1", status(4));
        assertEquals("5/1/10.00/0", status(5));

        // every paid order of the window
        TestContext.work("刷新.定时刷新订单", "startDate", "2025-05-10", "endDate", "2025-05-10", "refreshType", "REFRESH_REVERSE");
        // This type does pick order 4 and makes it refunded with its 40; order 6, created the next
        // day, lies outside the window.
        assertEquals("5/1/40.00/0", status(4));
        assertEquals("5/1/10.00/0", status(5));
        assertEquals("1/0/0.00/1", status(6));
    }

    @Test
    void merchantsThatStoppedPayingAreMarkedAbnormal() throws Exception {
        // 1 paid before the last 7 days only, 2 also within them, 3 never, 4 disabled, 5 marked but paying again
        jdbc().update("insert into merchant (id, status, bcrm_abnormal) values (1, 0, 0), (2, 0, 0), (3, 0, 0), (4, 1, 0), (5, 0, 1)");
        jdbc().update("insert into order_pay (merchant_id, status, create_time) values (1, 1, now() - interval 20 day), (1, 0, now() - interval 2 day),"
            + " (2, 1, now() - interval 20 day), (2, 5, now() - interval 2 day), (4, 1, now() - interval 20 day), (5, 3, now() - interval 20 day),"
            + " (5, 1, now() - interval 1 day)");
        TestContext.work("刷新.新BCRM-APP异常商户标记");
        // Only merchant 1 is flagged: merchant 2's status-5 order of two days ago counts as a
        // payment, merchant 3 without orders and disabled merchant 4 stay 0, and merchant 5's flag
        // is cleared.
        assertEquals("[1, 0, 0, 0, 0]", jdbc().queryForList("select bcrm_abnormal from merchant order by id", Integer.class).toString());
    }
}
