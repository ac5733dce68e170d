/*
 * Gives order-refresh subclasses a default date window and a parallel batch runner. getLastMonth
 * and getDayEnd bound a window from one month ago to the end of today. batchDeal splits the chosen
 * orders into fixed-size batches, runs them on a small pool and has the mapper recompute each
 * order's refund figures by id. A failing order is logged and skipped, and batchDeal returns only
 * once every batch has finished.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.brivinia.partner.platform.task.dao.OrderPayCommonMapper;
import com.brivinia.partner.platform.task.dao.dto.OrderDetailDTO;
import com.brivinia.partner.platform.task.vo.DateSearchCommon;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 订单刷新(冲正)：订单的退款笔数、退款金额、退款时间和状态按它的退款单(order_refund)重算
 */
public abstract class AbstractOrderRefresh {

    private static final Logger log = LoggerFactory.getLogger(AbstractOrderRefresh.class);

    /**
     * 同时处理的批数
     */
    private static final int THREADS = 4;

    @Autowired
    private OrderPayCommonMapper orderPayCommonMapper;

    /**
     * 一个月前那天的 00:00:00
     */
    protected Date getLastMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day of month: run on the 31st after a shorter month, the result is
        // that month's last day.
        calendar.add(Calendar.MONTH, -1);
        return DateSearchCommon.getStartTime(calendar.getTime());
    }

    /**
     * 今天的 23:59:59
     */
    protected Date getDayEnd() {
        return DateSearchCommon.getEndTime(new Date());
    }

    /**
     * 把订单分成每批 batchSize 个，各批并行刷新，全部刷新完才返回
     */
    protected void batchDeal(List<OrderDetailDTO> orderList, int batchSize) throws InterruptedException {
        if (orderList.isEmpty()) {
            return;
        }
        // Ceiling division: 10 orders with batchSize 4 give 3 batches (4, 4, 2). batchSize must be
        // positive; zero divides by zero.
        int batches = (orderList.size() + batchSize - 1) / batchSize;
        // Never more threads than batches, capped at THREADS: 3 batches use 3 threads, 9 batches
        // use 4.
        ExecutorService pool = Executors.newFixedThreadPool(Math.min(batches, THREADS));
        // One count per batch; the loop below submits exactly that many tasks.
        CountDownLatch latch = new CountDownLatch(batches);
        try {
            for (int from = 0; from < orderList.size(); from += batchSize) {
                // subList is a view backed by orderList, so the caller's list must not change
                // structurally until batchDeal returns.
                List<OrderDetailDTO> batch = orderList.subList(from, Math.min(from + batchSize, orderList.size()));
                pool.execute(() -> {
                    try {
                        for (OrderDetailDTO order : batch) {
                            // Catching per order keeps one failing refresh from stopping the rest
                            // of its batch.
                            try {
                                orderPayCommonMapper.refreshOrderRefund(order.getId());
                            } catch (Exception e) {
                                log.error("冲正日志:订单{}刷新失败", order.getId(), e);
                            }
                        }
                    } finally {
                        // Counting down in finally releases the await even when something the
                        // inner catch misses, such as an Error, ends the batch.
                        latch.countDown();
                    }
                });
            }
            // Blocks until every batch has counted down; an interrupt surfaces as
            // InterruptedException and the finally still stops the pool.
            latch.await();
        } finally {
            // After a normal await every task is done, so shutdownNow only interrupts running work
            // when the wait itself was cut short.
            pool.shutdownNow();
        }
        // The count is of orders handed in, failed ones included.
        log.info("冲正日志:刷新了{}个订单", orderList.size());
    }
}
