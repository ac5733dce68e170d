/*
 * Runs one-time backfills of statistics tables and then resets shared state. Each backfill is
 * gated by its own row in InitMapper, with ids 1 to 4. initTable calls the four backfills in a
 * fixed order, then aliPayService.getRefreshToken(null), then resets two Redis keys. The two table
 * backfills truncate their table and replay every day from the earliest order date returned by
 * OrderPayCommonMapper through today, handing each day to a per-day statistics service. The
 * advertising step runs once, the real-time step replays at most 32 past days plus today, and each
 * step records its date range with updateInitedById when it finishes.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.brivinia.partner.platform.task.dao.AgentProrataPriceTerminalCommonMapper;
import com.brivinia.partner.platform.task.dao.InitMapper;
import com.brivinia.partner.platform.task.dao.MerchantPlatformCountOrderMapper;
import com.brivinia.partner.platform.task.dao.OrderPayCommonMapper;
import com.brivinia.partner.platform.task.service.AdvertisingService;
import com.brivinia.partner.platform.task.service.AliPayService;
import com.brivinia.partner.platform.task.service.CountOrderAgentService;
import com.brivinia.partner.platform.task.service.InitRealTimeStatisticsService;
import com.brivinia.partner.platform.task.service.InitService;
import com.brivinia.partner.platform.task.service.MerchantPlatformCountOrderService;
import com.brivinia.partner.platform.task.vo.common.ProrataConstant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;

@Service
public class InitServiceImpl implements InitService {
    private static final Logger log = LoggerFactory.getLogger(InitServiceImpl.class);

    private final InitMapper initMapper;
    private final AgentProrataPriceTerminalCommonMapper terminalCommonMapper;
    private final OrderPayCommonMapper orderPayCommonMapper;
    private final MerchantPlatformCountOrderMapper merchantPlatformCountOrderMapper;
    private final AliPayService aliPayService;
    private final CountOrderAgentService countOrderAgentService;
    private final MerchantPlatformCountOrderService merchantPlatformCountOrderService;
    private final StringRedisTemplate stringRedisTemplate;
    private final AdvertisingService advertisingService;
    private final InitRealTimeStatisticsService initRealTimeStatisticsService;
    private DefaultMQProducer paymentMQProducer;


    @Autowired
    public InitServiceImpl(InitMapper initMapper, AliPayService aliPayService
            , AgentProrataPriceTerminalCommonMapper terminalCommonMapper
            , OrderPayCommonMapper orderPayCommonMapper
            , MerchantPlatformCountOrderMapper merchantPlatformCountOrderMapper
            , CountOrderAgentService countOrderAgentService
            , MerchantPlatformCountOrderService merchantPlatformCountOrderService
            , StringRedisTemplate stringRedisTemplate
            , AdvertisingService advertisingService
            , InitRealTimeStatisticsService initRealTimeStatisticsService
            , @Nullable DefaultMQProducer paymentMQProducer) {
        this.initMapper = initMapper;
        this.aliPayService = aliPayService;
        this.terminalCommonMapper = terminalCommonMapper;
        this.orderPayCommonMapper = orderPayCommonMapper;
        this.merchantPlatformCountOrderMapper = merchantPlatformCountOrderMapper;
        this.countOrderAgentService = countOrderAgentService;
        this.merchantPlatformCountOrderService = merchantPlatformCountOrderService;
        this.stringRedisTemplate = stringRedisTemplate;
        this.advertisingService = advertisingService;
        this.initRealTimeStatisticsService = initRealTimeStatisticsService;
        this.paymentMQProducer = paymentMQProducer;
    }

    @Override
    public void initAgentProrataPriceTerminal() {
        // Id 1 is the flag row for this backfill. The work runs only when selectInitedById returns
        // exactly 0; a missing row (null) or any other value makes the call a no-op.
        Long id = 1L;
        Integer inited = initMapper.selectInitedById(id);
        if (inited == null || inited != 0) {
            return;
        }
        log.info("初始化agent_prorata_price_terminal表数据开始\t");
        // The table is emptied before the replay, so every day is recomputed from scratch rather
        // than merged with earlier rows.
        terminalCommonMapper.truncateTable();
        Date startDate = orderPayCommonMapper.selectStartDate();
        // With no orders, the start falls back to now, the loop below is skipped, and only today
        // is counted.
        if(startDate == null){
            startDate = new Date();
        }
        Date endDate = new Date();
        // Both strings are taken before the loop advances startDate, so they hold the full range
        // that updateInitedById records.
        String startTime = new SimpleDateFormat("yyyy-MM-dd").format(startDate);
        String endTime = new SimpleDateFormat("yyyy-MM-dd").format(endDate);
        // Days are compared by calendar day, not by time of day, and today is handled after the
        // loop. Example: an earliest order three days ago gives calls for three days ago, two days
        // ago and yesterday, then today, four in all.
        while (!DateUtils.isSameDay(startDate, endDate)) {
            countOrderAgentService.countOrderGroupByMerchantIdAndPayTerminal(startDate);
            startDate = DateUtils.addDays(startDate, 1);
        }
        countOrderAgentService.countOrderGroupByMerchantIdAndPayTerminal(endDate);
        log.info("初始化agent_prorata_price_terminal表{}到{}数据结束\t", startTime, endTime);
        // The range is written only after every day has been counted, so an exception inside the
        // loop leaves it unrecorded.
        initMapper.updateInitedById(id, startTime, endTime);
    }

    @Override
    public void initMerchantPlatformCountOrder() {
        // Same pattern as the terminal backfill, using flag row 2 and orderStatistic per day.
        // orderStatistic runs each day in its own REQUIRES_NEW transaction.
        Long id = 2L;
        Integer inited = initMapper.selectInitedById(id);
        log.info("-------merchant_order_statistics-----初始化统计开始{}", inited);
        if (inited == null || inited != 0) {
            return;
        }
        log.info("初始化 merchant_order_statistics 表数据开始\t");
        merchantPlatformCountOrderMapper.truncateTable();
        Date startDate = orderPayCommonMapper.selectStartDate();
        if(startDate == null){
            startDate = new Date();
        }
        Date endDate = new Date();
        String startTime = new SimpleDateFormat("yyyy-MM-dd").format(startDate);
        String endTime = new SimpleDateFormat("yyyy-MM-dd").format(endDate);
        while (!DateUtils.isSameDay(startDate, endDate)) {
            merchantPlatformCountOrderService.orderStatistic(startDate);
            startDate = DateUtils.addDays(startDate, 1);
        }
        merchantPlatformCountOrderService.orderStatistic(endDate);
        log.info("初始化 merchant_order_statistics 表{}到{}数据结束\t", startTime, endTime);
        initMapper.updateInitedById(id, startTime, endTime);

    }

    @Override
    public void initAdvertising() {
        // Flag row 3. The advertising shift is a single call, so the recorded start and end are
        // today's date, read before and after it.
        Long id = 3L;
        Integer inited = initMapper.selectInitedById(id);
        log.info("-------转移初始化广告  微距广告-》广告平台 开始{}", inited);
        if (inited == null || inited != 0) {
            return;
        }
        log.info("转移初始化广告  微距广告-》广告平台 开始\t");
        String startTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        advertisingService.shiftAdvertising();
        String endTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        log.info("转移初始化广告  微距广告-》广告平台 表{}到{}数据结束\t", startTime, endTime);
        initMapper.updateInitedById(id, startTime, endTime);
    }

    private void initRealTimeStatistics() {
        Long id = 4L;
        Integer inited = initMapper.selectInitedById(id);
        log.info("实时统计初始化历史数据 inited = {}", inited);
        // Returns when no RocketMQ producer was injected, and also when flag row 4 is not exactly
        // 0.
        if (paymentMQProducer == null || inited == null || inited != 0) {
            return;
        }

        Date firstDate = orderPayCommonMapper.selectStartDate();
        if(firstDate == null){
            firstDate = new Date();
        }

        Date statisticsDate = new Date();
        Date now = new Date();
        String startTime = new SimpleDateFormat("yyyy-MM-dd").format(firstDate);
        String nowTime = new SimpleDateFormat("yyyy-MM-dd").format(now);
        // The replay starts at yesterday and walks backwards, because today is handled separately
        // after the loop.
        statisticsDate = DateUtils.addDays(statisticsDate, -1);
        String statisticsTime = new SimpleDateFormat("yyyy-MM-dd").format(statisticsDate);
        int doTimes = 0;
        // Continues while firstDate's day is on or before statisticsDate's day. The counter is
        // checked after each pass, and with doTimes starting at 0 the break fires on the 32nd
        // pass. Example: orders starting five days ago give five passes, yesterday back to five
        // days ago, then today. Orders from a year ago stop after yesterday back to 32 days ago.
        while (DateUtils.truncatedCompareTo(firstDate, statisticsDate, Calendar.DAY_OF_MONTH) <= 0) {
            initRealTimeStatisticsService.orderHistoryStatistics(statisticsTime);
            statisticsDate = DateUtils.addDays(statisticsDate, -1);
            statisticsTime = new SimpleDateFormat("yyyy-MM-dd").format(statisticsDate);
            if (doTimes >= 31) {
                break;
            }
            doTimes++;
        }
        initRealTimeStatisticsService.orderHistoryStatistics(nowTime);
        log.info("rocketmq初始化统计数据 {}到{}数据结束\t", startTime, nowTime);
        // The recorded start is the earliest order date even when the 32-pass cap limited the
        // replay.
        initMapper.updateInitedById(id, startTime, nowTime);
    }

    @Override
    public void initTable() {
        // Each of the four backfills is gated on its own. When all four flags are non-zero, a call
        // only performs the token refresh and the Redis steps below.
        initAgentProrataPriceTerminal();
        initMerchantPlatformCountOrder();
        initAdvertising();
        initRealTimeStatistics();
        aliPayService.getRefreshToken(null);
        // Sets the prorata query lock key to the string "false" and removes the calculate-task
        // key, whether or not any backfill ran.
        stringRedisTemplate.opsForValue().set(ProrataConstant.PRORATA_QUERY_LOCK, "false");
        stringRedisTemplate.delete(ProrataConstant.PRORATA_CALCULATE_TASK);
    }
}
