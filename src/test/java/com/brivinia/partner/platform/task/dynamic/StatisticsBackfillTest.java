/*
 * Seeds two orders through OrderStatisticsTest's helpers, resets init rows 1, 2 and 4, and calls
 * InitService.initTable() directly. It then checks the init rows, the two statistics tables and
 * the events on the payment statistics topic. Events are pulled from each queue's minimum offset
 * and filtered by a per-run order number prefix, so messages from earlier runs are ignored. They
 * are polled because they may reach the broker after initTable returns.
 */
package com.brivinia.partner.platform.task.dynamic;

import static com.brivinia.partner.platform.task.dynamic.TestContext.jdbc;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.brivinia.partner.platform.task.service.InitService;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.rocketmq.client.consumer.DefaultMQPullConsumer;
import org.apache.rocketmq.client.consumer.PullResult;
import org.apache.rocketmq.client.consumer.PullStatus;
import org.apache.rocketmq.common.message.MessageExt;
import org.apache.rocketmq.common.message.MessageQueue;
import org.junit.jupiter.api.Test;

/**
 * The start-up back-fills of init rows 1, 2 and 4 through InitService.initTable().
 */
class StatisticsBackfillTest {

    private static String setting(String key) {
        return TestContext.get().getBeanFactory().resolveEmbeddedValue("${" + key + "}");
    }

    /** The statistics events on the broker whose order number starts with prefix. */
    @SuppressWarnings("deprecation")
    private static List<String> events(String prefix) throws Exception {
        // A fresh group name per call keeps no stored offsets, and reading starts at minOffset
        // anyway.
        DefaultMQPullConsumer consumer = new DefaultMQPullConsumer("stats_test_" + System.nanoTime());
        consumer.setNamesrvAddr(setting("spring.rocketMQ.namesrvAddr"));
        consumer.start();
        try {
            List<String> found = new ArrayList<>();
            for (MessageQueue queue : consumer.fetchSubscribeMessageQueues(setting("rocketMQ.topic.payment.statistics"))) {
                long offset = consumer.minOffset(queue);
                PullResult result;
                // Pulls up to 32 messages at a time until the status is no longer FOUND, as at the
                // end of the queue.
                while ((result = consumer.pull(queue, "*", offset, 32)).getPullStatus() == PullStatus.FOUND) {
                    for (MessageExt message : result.getMsgFoundList()) {
                        JSONObject event = JSONObject.parseObject(new String(message.getBody(), StandardCharsets.UTF_8));
                        if (String.valueOf(event.get("orderNumber")).startsWith(prefix)) {
                            found.add(message.getTags() + " " + event.get("orderNumber") + " " + event.get("toStatus"));
                        }
                    }
                    offset = result.getNextBeginOffset();
                }
            }
            found.sort(null);
            return found;
        } finally {
            consumer.shutdown();
        }
    }

    @Test
    void rowsOneTwoAndFourRecountFromTheFirstOrderDayAndAreMarkedDone() throws Exception {
        TestContext.get();
        OrderStatisticsTest.clean();
        jdbc().update("insert into agent (id, level, pay_prorata) values (1, 1, 0.5)");
        jdbc().update("insert into merchant (id, agent_id) values (1, 1), (2, 1)");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The first order is two days old, and the second is at 00:00:01 today. The back-fill
        // range runs from the first order's day to today.
        String first = format.format(DateUtils.addDays(new Date(), -2));
        String today = format.format(new Date());
        String prefix = "bf" + System.nanoTime() + "-";
        OrderStatisticsTest.order(1, prefix + "1", 1, 0, 1, 5, "100", "0", "100", "30", "0.38", "0.11", null, null, first + " 12:00:00");
        OrderStatisticsTest.order(2, prefix + "2", 2, 1, 2, 1, "60", "0", "60", "0", "0.20", null, null, null, today + " 00:00:01");
        jdbc().update("insert into agent_prorata_price_terminal (merchant_id, count_time) values (9, '2020-01-01')");
        jdbc().update("insert into merchant_order_statistics (merchant_id, create_time) values (9, '2020-01-01')");
        jdbc().update("update init set inited = 0 where id in (1, 2, 4)");

        TestContext.get().getBean(InitService.class).initTable();

        // Each of the three init rows reads as inited/start_time/end_time, for example
        // "1/<first>/<today>".
        String done = "1/" + first + "/" + today;
        assertEquals(List.of(done, done, done), jdbc().queryForList(
            "select concat_ws('/', inited, start_time, end_time) from init where id in (1, 2, 4) order by id", String.class));
        // One row per merchant and day: order count and amount, 100.00 for order 1 and 60.00 for
        // order 2.
        assertEquals("[1/" + first + "/1/100.00, 2/" + today + "/1/60.00]", jdbc().queryForList(
            "select concat_ws('/', merchant_id, count_time, order_count, amount) from agent_prorata_price_terminal order by id", String.class).toString());
        assertEquals("[1/" + first + "/5/30.00, 2/" + today + "/1/0.00]", jdbc().queryForList(
            "select concat_ws('/', merchant_id, create_time, status, refund_amount) from merchant_order_statistics order by id", String.class).toString());

        // Order 1 gives a PAY event ending PARTIAL_REFUNDED and a REFUND event ending SUCCESS, and
        // order 2 a PAY event ending PAID. Sorted as strings, the two PAY lines come first.
        String expected = "[PAY " + prefix + "1 PARTIAL_REFUNDED, PAY " + prefix + "2 PAID, REFUND " + prefix + "1 SUCCESS]";
        List<String> events = events(prefix);
        // Retries up to 20 times with 250 ms pauses, about five seconds, before the final
        // assertion.
        for (int i = 0; i < 20 && !events.toString().equals(expected); i++) {
            Thread.sleep(250);
            events = events(prefix);
        }
        assertEquals(expected, events.toString());
    }
}
