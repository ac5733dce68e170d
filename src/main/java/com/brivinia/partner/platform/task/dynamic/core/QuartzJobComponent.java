/*
 * Fills a table of named scheduled jobs once Spring has injected every service. Each job is a Work
 * callback stored in the static QuartzJobs.allTimingWork map under a QuartzJobs key. When a job
 * runs, it reads its optional string parameters from the JobDataMap that
 * QuartzJobs.JOBDATAMAP_THREADLOCAL holds for the calling thread, so that value must be set on the
 * same thread before exe is called. Most jobs take one of three shapes: one day that defaults to
 * now or yesterday, a startDate to endDate range walked day by day, or a parameterless refresh.
 * The four prorata and LKL jobs are registered only when SystemSetting.enableProrataAmount() is
 * true at startup.
 */
package com.brivinia.partner.platform.task.dynamic.core;

import com.brivinia.partner.platform.task.dynamic.utils.QuartzJobs;
import com.brivinia.partner.platform.task.dynamic.utils.SystemSetting;
import com.brivinia.partner.platform.task.sal.SmsInterface;
import com.brivinia.partner.platform.task.service.AliPayService;
import com.brivinia.partner.platform.task.service.BcrmMerchantLabelService;
import com.brivinia.partner.platform.task.service.BillService;
import com.brivinia.partner.platform.task.service.CardStatisticalBillService;
import com.brivinia.partner.platform.task.service.CountOrderAgentService;
import com.brivinia.partner.platform.task.service.MerchantPlatformCountOrderService;
import com.brivinia.partner.platform.task.service.MessageService;
import com.brivinia.partner.platform.task.service.MyBankService;
import com.brivinia.partner.platform.task.service.OrderCheckService;
import com.brivinia.partner.platform.task.service.OrderProcessService;
import com.brivinia.partner.platform.task.service.OrderRefreshService;
import com.brivinia.partner.platform.task.service.ProrataAmountDomainService;
import com.brivinia.partner.platform.task.service.PushTransOrderService;
import com.brivinia.partner.platform.task.service.WxPublicService;
import com.brivinia.partner.platform.task.service.accountCheck.CJPayOrderService;
import com.brivinia.partner.platform.task.service.accountCheck.LklPolyOrderService;
import com.brivinia.partner.platform.task.service.accountCheck.MyBankOrderService;
import com.brivinia.partner.platform.task.vo.common.ProrataConstant;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.quartz.JobDataMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 所有定时任务在这里都加上
 *
 **/
@Component
public class QuartzJobComponent implements InitializingBean {
    private static final Logger log = LoggerFactory.getLogger(QuartzJobComponent.class);


    /**
     * Each injected service is used only inside the Work callbacks. Those callbacks capture this
     * component, so the fields are read when a job runs, not when it is registered.
     */
    @Autowired
    private PushTransOrderService pushTransOrderService;

    @Autowired
    private CountOrderAgentService countOrderAgentService;

    @Autowired
    private MessageService messageService;

    @Autowired
    private SmsInterface smsInterface;

    @Autowired
    private AliPayService aliPayService;

    @Autowired
    private BillService billService;
    @Autowired
    private OrderCheckService orderCheckService;
    @Autowired
    private WxPublicService wxPublicService;
    @Autowired
    private CardStatisticalBillService cardStatisticalBillService;

    @Autowired
    private MerchantPlatformCountOrderService merchantPlatformCountOrderService;

    @Autowired
    private MyBankService myBankService;

    @Autowired
    private ProrataAmountDomainService prorataAmountDomainService;

    /**
     * Used only by the prorata calculation job, which reads a lock flag and drains a set of
     * pending year-month values.
     */
    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Autowired
    private MyBankOrderService myBankOrderService;

    @Autowired
    private CJPayOrderService cjPayOrderService;

    @Autowired
    private BcrmMerchantLabelService bcrmMerchantLabelService;

    @Autowired
    private OrderProcessService orderProcessService;

    @Autowired
    private OrderRefreshService orderRefreshService;

    @Autowired
    private LklPolyOrderService lklPolyOrderService;


    /**
     * The pattern has no time part, so every parsed parameter becomes midnight local time of that
     * day. Text that does not match throws ParseException out of exe. Works run on several
     * Quartz threads at once, so the parser is a thread-safe one.
     */
    private FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd");

    /**
     * Spring calls this once the fields are injected, so every callback it registers can rely on
     * its services. Any table that was already in QuartzJobs.allTimingWork is thrown away here.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        // A fresh map is built on each call. If two QuartzJobs constants held the same key, the
        // later put would replace the earlier job.
        QuartzJobs.allTimingWork = new HashMap<String, Work>();
        // Resends failed transfers for one day. The optional "date" parameter picks the day; when
        // it is absent, the current instant is passed, time of day included, while a parsed date
        // arrives as midnight.
        QuartzJobs.allTimingWork.put(QuartzJobs.SALES_RESEND_DAY,new Work() {
            @Override
            public void exe() throws Exception {
                // The pattern %1$tF %1$tT prints the run time as year-month-day and
                // hours:minutes:seconds. Every job's start log uses the same format.
                log.info("=执行定时任务=发送近3天传输失败的交易\t" + String.format("%1$tF %1$tT", new Date()));

                // The map comes from the calling thread, so a job called from another thread sees
                // whatever that thread stored.
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                // A null result means the parameter was not given, and the job then works on
                // today.
                String dateStr = QuartzJobs.getParams(jobDataMap, "date");
                pushTransOrderService.retransOrder(dateStr==null?new Date():dateFormat.parse(dateStr));
            }
        });

        QuartzJobs.allTimingWork.put(QuartzJobs.SMS_DAY,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=及时发送短信\t" + String.format("%1$tF %1$tT", new Date()));
                 // Takes no parameters and sends whatever the SMS interface has pending.
                 smsInterface.sendSMS();
            }
        });

        QuartzJobs.allTimingWork.put(QuartzJobs.SMS_YESTERDAY_EXPIRE,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=发送昨天过期的短信\t" + String.format("%1$tF %1$tT", new Date()));

                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String dateStr = QuartzJobs.getParams(jobDataMap, "date");
                // Expiry notices for a single day. The day is given by "date", or is now when it
                // is absent.
                messageService.dayExpire(dateStr==null?new Date():dateFormat.parse(dateStr));

            }
        });

        QuartzJobs.allTimingWork.put(QuartzJobs.SMS_CURRENT_MONTH_EXPIRE,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=发送当月将过期的短信\t" + String.format("%1$tF %1$tT", new Date()));

                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String dateStr = QuartzJobs.getParams(jobDataMap, "date");
                // Same parameter handling as the daily expiry job. The month to use is taken from
                // the date that is passed in.
                messageService.monthExpire(dateStr==null?new Date():dateFormat.parse(dateStr));

            }
        });

        // Counts service-provider order flow in three modes. A "date" parameter counts that single
        // day and ignores the range keys. Otherwise the job counts each day from startDate to
        // endDate, and either bound that is absent becomes now. When both are absent, this is a
        // plain scheduled run.
        QuartzJobs.allTimingWork.put(QuartzJobs.STATISTICS_SP_ORDER_FLOW,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=服务商订单流水\t" + String.format("%1$tF %1$tT", new Date()));
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String dateStr = QuartzJobs.getParams(jobDataMap, "date");

                if(dateStr == null){

                    String startDateStr = QuartzJobs.getParams(jobDataMap, "startDate");
                    String endDateStr = QuartzJobs.getParams(jobDataMap, "endDate");
                    // True only for a scheduled run without range parameters. Only that case may
                    // also recount the previous day shortly after midnight.
                    boolean flag = startDateStr==null&&endDateStr==null;

                    // With only endDate given, the start is now and the end is midnight of the
                    // given day. If that day lies in the past, the check below returns without
                    // counting anything.
                    Date startDate = startDateStr == null?new Date():dateFormat.parse(startDateStr);
                    Date endDate = endDateStr==null?new Date():dateFormat.parse(endDateStr);
                    log.info("服务商订单流水"+String.format("%1$tF",startDate)+"到"+String.format("%1$tF",endDate)+"订单流水");
                    // A start after the end's day would never reach it: nothing to count.
                    if (DateUtils.truncatedCompareTo(startDate, endDate, Calendar.DATE) > 0) {
                        log.info("startDate不能晚于endDate");
                        return;
                    }
                    // isSameDay compares calendar days only, so the time part of either bound does
                    // not stop the loop. With a start on day 1 and an end on day 4, this loop
                    // handles days 1 to 3 and the call after it handles day 4.
                    for (; !DateUtils.isSameDay(startDate,endDate); startDate = DateUtils.addDays(startDate,1)) {
                        countOrderAgentService.countOrderNew2(startDate);
                    }


                    // Both bounds are now in this mode, so the loop above normally does nothing.
                    // Only the two calls below run.
                    if(flag){

                        LocalTime after  = LocalTime.of(0,0);
                        LocalTime before  = LocalTime.of(0,15);

                        // endDate is the run instant here, and its local time is taken in the
                        // system default zone.
                        LocalTime now = endDate.toInstant().atZone(ZoneId.systemDefault()).toLocalTime();

                        // Both comparisons are strict. A run at 00:05 recounts yesterday and then
                        // today. A run at exactly 00:00:00.000 or at 00:15 or later counts only
                        // today.
                        if(now.isAfter(after)&&now.isBefore(before)){
                            Date yesstoday = DateUtils.addDays(endDate,-1);
                            countOrderAgentService.countOrderNew2(yesstoday);
                        }
                    }

                    // In range mode, endDate is midnight of its day, so the last day is counted
                    // exactly once, here.
                    countOrderAgentService.countOrderNew2(endDate);
                }else{
                    // An explicit "date" counts only that day. Any startDate or endDate given with
                    // it is not read.
                    countOrderAgentService.countOrderNew2(dateFormat.parse(dateStr));
                }


            }
        });
        
        

        // Same three modes and midnight recount as the service-provider flow job, but it counts
        // per merchant and pay terminal.
        QuartzJobs.allTimingWork.put(QuartzJobs.STATISTICS_ORDER_FLOW2,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=统计订单流水二期\t" + String.format("%1$tF %1$tT", new Date()));
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String dateStr = QuartzJobs.getParams(jobDataMap, "date");
                if(dateStr == null){

                    String startDateStr = QuartzJobs.getParams(jobDataMap, "startDate");
                    String endDateStr = QuartzJobs.getParams(jobDataMap, "endDate");
                    boolean flag = startDateStr==null&&endDateStr==null;

                    Date startDate = startDateStr == null?new Date():dateFormat.parse(startDateStr);
                    Date endDate = endDateStr==null?new Date():dateFormat.parse(endDateStr);
                    // The range log prints days only, without times.
                    log.info("统计二期"+String.format("%1$tF",startDate)+"到"+String.format("%1$tF",endDate)+"订单流水");
                    // A start after the end's day would never reach it: nothing to count.
                    if (DateUtils.truncatedCompareTo(startDate, endDate, Calendar.DATE) > 0) {
                        log.info("startDate不能晚于endDate");
                        return;
                    }
                    // Same day walk as the job above: each day before endDate's day here, endDate
                    // once below.
                    for (; !DateUtils.isSameDay(startDate,endDate); startDate = DateUtils.addDays(startDate,1)) {
                        countOrderAgentService.countOrderGroupByMerchantIdAndPayTerminal(startDate);
                    }

                    if(flag){

                        LocalTime after  = LocalTime.of(0,0);
                        LocalTime before  = LocalTime.of(0,15);

                        // Only reached in the no-parameter mode, so this is the time of day of the
                        // run.
                        LocalTime now = endDate.toInstant().atZone(ZoneId.systemDefault()).toLocalTime();

                        if(now.isAfter(after)&&now.isBefore(before)){
                            Date yesstoday = DateUtils.addDays(endDate,-1);
                            countOrderAgentService.countOrderGroupByMerchantIdAndPayTerminal(yesstoday);
                        }
                    }

                    countOrderAgentService.countOrderGroupByMerchantIdAndPayTerminal(endDate);
                }else{
                    countOrderAgentService.countOrderGroupByMerchantIdAndPayTerminal(dateFormat.parse(dateStr));
                }

            }
        });

        QuartzJobs.allTimingWork.put(QuartzJobs.REFRESH_APIPAY_AUTH,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=刷新支付宝授权\t" + String.format("%1$tF %1$tT", new Date()));
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String dateStr = QuartzJobs.getParams(jobDataMap, "date");
                // Refreshes Alipay authorization tokens. The reference date is either the "date"
                // parameter or now.
                aliPayService.getRefreshToken(dateStr==null?new Date():dateFormat.parse(dateStr));
            }
        });
        // Downloads WeChat reconciliation bills. A range is used only when both startDate and
        // endDate are given. Any other combination, including a single bound, falls to the one-day
        // branch, which uses "date" or else yesterday.
        QuartzJobs.allTimingWork.put(QuartzJobs.STATISTICS_WX_CHECKLIST_BILL,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=微信对帐单\t" + String.format("%1$tF %1$tT", new Date()));
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String startDateStr = QuartzJobs.getParams(jobDataMap, "startDate");
                String endDateStr = QuartzJobs.getParams(jobDataMap, "endDate");

                if (startDateStr != null && endDateStr != null){
                    Date startDate = startDateStr==null?new Date():dateFormat.parse(startDateStr);
                    Date endDate = endDateStr==null?new Date():dateFormat.parse(endDateStr);
                    // Both values are midnight of their day, so this comparison is by calendar
                    // day.
                    if (startDate.after(endDate)){
                        log.info("startDate不能晚于endDate");
                        return;
                    }

                    // Caps the range at 32 days. For a start on day 1 and an end 60 days later,
                    // the end moves to day 32. The loop then handles days 1 to 31, and the call
                    // after it handles day 32. An end exactly 31 days after the start is left as
                    // it is and gives the same 32 days.
                    if (DateUtils.addDays(startDate,31).before(endDate)){
                        endDate = DateUtils.addDays(startDate,31);
                    }

                    log.info("微信通道对账定时任务开始----"+String.format("%1$tF %1$tT", startDate)+"到"+String.format("%1$tF %1$tT", endDate));

                    // Each day before the end's day gets its own bill call. The end day is handled
                    // once after the loop.
                    for (; !DateUtils.isSameDay(startDate,endDate); startDate = DateUtils.addDays(startDate,1)) {
                        log.info("微信通道对账定时任务开始----"+String.format("%1$tF %1$tT", startDate));
                        billService.wxBill(startDate);
                    }

                    log.info("微信通道对账定时任务开始----"+String.format("%1$tF %1$tT", endDate));
                    billService.wxBill(endDate);
                    log.info("微信通道对账定时任务结束");
                } else {

                    String date = QuartzJobs.getParams(jobDataMap, "date");

                    // Yesterday at the current time of day. Calendar is lenient, so on the first
                    // of a month, setting day 0 rolls back to the previous month's last day.
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
                    Date billTime = c.getTime();
                    // A blank "date" counts as absent here. Only non-blank text is parsed, and it
                    // replaces yesterday with midnight of that day.
                    if (StringUtils.isNotBlank(date)){
                        billTime = dateFormat.parse(date);
                    }
                    billService.wxBill(billTime);
                }
            }
        });
        // The Alipay twin of the WeChat bill job, with the same range rule, 32-day cap and
        // yesterday default.
        QuartzJobs.allTimingWork.put(QuartzJobs.STATISTICS_ALIPAY_CHECKLIST_BILL,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=支付宝对帐单\t" + String.format("%1$tF %1$tT", new Date()));
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String startDateStr = QuartzJobs.getParams(jobDataMap, "startDate");
                String endDateStr = QuartzJobs.getParams(jobDataMap, "endDate");

                if (startDateStr != null && endDateStr != null){
                    Date startDate = startDateStr==null?new Date():dateFormat.parse(startDateStr);
                    Date endDate = endDateStr==null?new Date():dateFormat.parse(endDateStr);
                    if (startDate.after(endDate)){
                        log.info("startDate不能晚于endDate");
                        return;
                    }

                    // Same cap as the WeChat bill job: at most 32 days, from startDate to
                    // startDate plus 31.
                    if (DateUtils.addDays(startDate,31).before(endDate)){
                        endDate = DateUtils.addDays(startDate,31);
                    }

                    log.info("支付宝通道对账定时任务开始----"+String.format("%1$tF %1$tT", startDate)+"到"+String.format("%1$tF %1$tT", endDate));

                    for (; !DateUtils.isSameDay(startDate,endDate); startDate = DateUtils.addDays(startDate,1)) {
                        log.info("支付宝通道对账定时任务开始----"+String.format("%1$tF %1$tT", startDate));
                        billService.alipayBill(startDate);
                    }

                    log.info("支付宝通道对账定时任务开始----"+String.format("%1$tF %1$tT", endDate));
                    billService.alipayBill(endDate);
                    log.info("支付宝通道对账定时任务结束");
                } else {
                    String date = QuartzJobs.getParams(jobDataMap, "date");
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    // Yesterday, keeping the time of day. Month boundaries roll back as with the
                    // WeChat default.
                    c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
                    Date billTime = c.getTime();
                    if (StringUtils.isNotBlank(date)){
                        billTime = dateFormat.parse(date);
                    }
                    billService.alipayBill(billTime);
                }

            }
        });
        QuartzJobs.allTimingWork.put(QuartzJobs.STATISTICS_WX_ACCOUNTING_BILL,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=微信账单核算\t" + String.format("%1$tF %1$tT", new Date()));
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String dateStr = QuartzJobs.getParams(jobDataMap, "date");
                // Reconciles WeChat orders against the bill for the given date, or for now when
                // "date" is absent.
                orderCheckService.wxOrderCheckBack(dateStr==null?new Date():dateFormat.parse(dateStr));
            }
        });
        QuartzJobs.allTimingWork.put(QuartzJobs.STATISTICS_ALIPAY_ACCOUNTING_BILL,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=支付宝账单核算\t" + String.format("%1$tF %1$tT", new Date()));
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String dateStr = QuartzJobs.getParams(jobDataMap, "date");
                // The Alipay counterpart, with the same date handling.
                orderCheckService.aliOrderCheckBack(dateStr==null?new Date():dateFormat.parse(dateStr));
            }
        });
        QuartzJobs.allTimingWork.put(QuartzJobs.AUTH_ALIPAY_REFRESH_SHOP_ID,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=支付宝shopId刷新\t" + String.format("%1$tF %1$tT", new Date()));

                // Takes no parameters and refreshes Alipay shop ids.
                aliPayService.refreshAddShopId();
            }
        });
        // This and the next token and ticket jobs take no parameters. Each one just calls a single
        // WeChat public-account refresh.
        QuartzJobs.allTimingWork.put(QuartzJobs.REFRESH_WX_COMPONENT_ACCESSTOKEN,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=刷新微信公众号授权ComponentAccessToken\t" + String.format("%1$tF %1$tT", new Date()));
                wxPublicService.refreshComponentAccessToken();
            }
        });

        QuartzJobs.allTimingWork.put(QuartzJobs.REFRESH_WX_PRE_AUTH_CODE,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=刷新微信公众号授权获取pre_auth_code\t" + String.format("%1$tF %1$tT", new Date()));
                wxPublicService.refreshPreAuthCode();
            }
        });
        QuartzJobs.allTimingWork.put(QuartzJobs.REFRESH_WX_ACCESS_TOKEN,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=刷新微信公众号授权ACCESS_TOKEN\t" + String.format("%1$tF %1$tT", new Date()));
                wxPublicService.refreshAccessToken();
            }
        });
        QuartzJobs.allTimingWork.put(QuartzJobs.REFRESH_WX_STATISTICS,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=刷新微信公众号统计相关信息\t" + String.format("%1$tF %1$tT", new Date()));
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String dateStr = QuartzJobs.getParams(jobDataMap, "date");
                // Fetches WeChat public-account statistics for the given date, or for now.
                wxPublicService.getWxStatistics(dateStr==null?new Date():dateFormat.parse(dateStr));
            }
        });
        QuartzJobs.allTimingWork.put(QuartzJobs.REFRESH_WX_JSAPI_TICKET,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=刷新微信JS接口的临时票据\t" + String.format("%1$tF %1$tT", new Date()));
                wxPublicService.refreshJsapiTicket();
            }
        });
        QuartzJobs.allTimingWork.put(QuartzJobs.REFRESH_WX_API_TICKET,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=刷新卡券相关接口的临时票据\t" + String.format("%1$tF %1$tT", new Date()));
                wxPublicService.refreshApiTicket();
            }
        });
        QuartzJobs.allTimingWork.put(QuartzJobs.REFRESH_WX_CARD_STATISTICAL,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=下载卡券统计数据\t" + String.format("%1$tF %1$tT", new Date()));
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String dateStr = QuartzJobs.getParams(jobDataMap, "date");
                // Downloads card statistics for the given date, or for now.
                cardStatisticalBillService.wxCardStatistical(dateStr==null?new Date():dateFormat.parse(dateStr));
            }
        });

        // Merchant-platform order statistics. It has the same three modes and midnight recount as
        // the service-provider flow job, and adds the 32-day cap on explicit ranges.
        QuartzJobs.allTimingWork.put(QuartzJobs.MERCHANT_STATISTICS_ORDER_FLOW1,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("==执行定时任务==商户平台==流水统计一期\t" + String.format("%1$tF %1$tT", new Date()));
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String dateStr = QuartzJobs.getParams(jobDataMap, "date");
                if (dateStr == null){
                    String startDateStr = QuartzJobs.getParams(jobDataMap, "startDate");
                    String endDateStr = QuartzJobs.getParams(jobDataMap, "endDate");
                    boolean flag = startDateStr==null&&endDateStr==null;
                    Date startDate = startDateStr==null?new Date():dateFormat.parse(startDateStr);
                    Date endDate = endDateStr==null?new Date():dateFormat.parse(endDateStr);

                    // The cap runs before the order check. When the start is after the end, the
                    // capped date is not before the end, so nothing changes and the check below
                    // returns.
                    if (DateUtils.addDays(startDate,31).before(endDate)){
                        endDate = DateUtils.addDays(startDate,31);
                    }

                    log.info("商户平台==流水统计一期"+String.format("%1$tF %1$tT", startDate)+"到"+String.format("%1$tF %1$tT", endDate)+"订单流水");
                    // A start after the end's day would never reach it: nothing to count.
                    if (DateUtils.truncatedCompareTo(startDate, endDate, Calendar.DATE) > 0) {
                        log.info("startDate不能晚于endDate");
                        return;
                    }

                    // Days before endDate's day are handled here. endDate itself is handled once
                    // below.
                    for (; !DateUtils.isSameDay(startDate,endDate); startDate = DateUtils.addDays(startDate,1)) {
                        merchantPlatformCountOrderService.orderStatistic(startDate);
                    }

                    // A capped range always had at least one bound given, so the cap never affects
                    // this recount path.
                    if(flag){

                        LocalTime after  = LocalTime.of(0,0);
                        LocalTime before  = LocalTime.of(0,15);

                        LocalTime now = endDate.toInstant().atZone(ZoneId.systemDefault()).toLocalTime();

                        if(now.isAfter(after)&&now.isBefore(before)){
                            Date yesstoday = DateUtils.addDays(endDate,-1);
                            merchantPlatformCountOrderService.orderStatistic(yesstoday);
                        }
                    }

                    merchantPlatformCountOrderService.orderStatistic(endDate);
                }else{
                    merchantPlatformCountOrderService.orderStatistic(dateFormat.parse(dateStr));
                }
            }
        });

        //返佣比例
        if (SystemSetting.enableProrataAmount()){

            // The jobs from here to the completion log are registered only when
            // SystemSetting.enableProrataAmount() returned true when this bean was set up.
            // Otherwise their keys have no entry in the map.
            QuartzJobs.allTimingWork.put(QuartzJobs.PRORATA_INPUT_SETTLEMENT,new Work() {
                @Override
                public void exe() throws Exception {
                    log.info("=录入返佣比例\t" + String.format("%1$tF %1$tT", new Date()));

                    JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                    String dateStr = QuartzJobs.getParams(jobDataMap, "date");

                    // Today in the system default zone. The month written below is always the
                    // current one.
                    LocalDate  localDate = LocalDate.now();

                    if(dateStr != null) {

                        // LocalDate.parse accepts only ISO year-month-day text. Other text throws,
                        // and the job ends with that exception.
                        LocalDate setDate = LocalDate.parse(dateStr);

                        // The parsed date is only a guard. A date in the current year and month
                        // lets the job go on with the current month, and any other month stops the
                        // job.
                        if(localDate.getYear() != setDate.getYear() || localDate.getMonthValue() != setDate.getMonthValue() ){
                            log.info("非当前月份，不允许修改返佣比例");
                            return;
                        }
                    }

                    // Packs year and month as year*100+month, so month 7 of year Y gives Y*100+7.
                    // The resulting six-digit values sort in calendar order.
                    Integer yearMonth = localDate.getYear()*100 +localDate.getMonthValue();
                    prorataAmountDomainService.inputProrataSettleMent(yearMonth);
                }
            });

            // Calculates commission statistics for every year-month waiting in a Redis set. While
            // another run has set the query lock to "true", this run does nothing.
            QuartzJobs.allTimingWork.put(QuartzJobs.PRORATA_AMOUNT_CALCULATE,new Work() {
                @Override
                public void exe() throws Exception {
                    log.info("=佣金统计 开始 =\t" + String.format("%1$tF %1$tT", new Date()));
                    JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                    QuartzJobs.getParams(jobDataMap, "date");



                    // Only the exact text "true" blocks the run. A missing key reads as null and
                    // lets it proceed.
                    boolean isCalculate = "true".equals(stringRedisTemplate.opsForValue().get(ProrataConstant.PRORATA_QUERY_LOCK));

                    if(!isCalculate) {
                        // 获取需要统计佣金的月份
                        String yearMonth = stringRedisTemplate.opsForSet().pop(ProrataConstant.PRORATA_CALCULATE_TASK);
                        // The loop ends once the set is empty and pop returns null.
                        while (yearMonth != null) {
                            prorataAmountDomainService.calculateProrataStatisticV2(Integer.valueOf(yearMonth));

                            yearMonth = stringRedisTemplate.opsForSet().pop(ProrataConstant.PRORATA_CALCULATE_TASK);
                        }
                    }else{
                        log.info("=佣金统计 计算中" + String.format("%1$tF %1$tT", new Date()));
                    }

                    log.info("=佣金统计 结束 =\t" + String.format("%1$tF %1$tT", new Date()));
                }
            });

            QuartzJobs.allTimingWork.put(QuartzJobs.PRORATA_INPUT_STATEMENT,new Work() {
                @Override
                public void exe() throws Exception {
                    log.info("=录入佣金流水单\t" + String.format("%1$tF %1$tT", new Date()));
                    // Takes no parameters and syncs commission statements.
                    prorataAmountDomainService.syncProrataStatement();
                }
            });

            // LKL aggregated order checking. It has the same range rule and 32-day cap as the bill
            // jobs, and falls back to yesterday when the range is incomplete.
            QuartzJobs.allTimingWork.put(QuartzJobs.LKL_POLY_ORDER_CHECKING,new Work() {
                @Override
                public void exe() throws Exception {
                    JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                    String startDateStr = QuartzJobs.getParams(jobDataMap, "startDate");
                    String endDateStr = QuartzJobs.getParams(jobDataMap, "endDate");

                    if (startDateStr != null && endDateStr != null){
                        Date startDate = startDateStr==null?new Date():dateFormat.parse(startDateStr);
                        Date endDate = endDateStr==null?new Date():dateFormat.parse(endDateStr);
                        if (startDate.after(endDate)){
                            log.info("startDate不能晚于endDate");
                            return;
                        }

                        // At most 32 days, from startDate to startDate plus 31.
                        if (DateUtils.addDays(startDate,31).before(endDate)){
                            endDate = DateUtils.addDays(startDate,31);
                        }

                        log.info("=拉卡拉 聚合订单校对 开始 =----"+String.format("%1$tF %1$tT", startDate)+"到"+String.format("%1$tF %1$tT", endDate));

                        for (; !DateUtils.isSameDay(startDate,endDate); startDate = DateUtils.addDays(startDate,1)) {
                            log.info("=拉卡拉 聚合订单校对 开始 =----"+String.format("%1$tF %1$tT", startDate));
                            lklPolyOrderService.orderChecking(startDate);

                        }

                        log.info("=拉卡拉 聚合订单校对 开始 =----"+String.format("%1$tF %1$tT", endDate));
                        lklPolyOrderService.orderChecking(endDate);
                        log.info("=拉卡拉 聚合订单校对 结束 =");
                    } else {
                        String date = QuartzJobs.getParams(jobDataMap, "date");

                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        // Yesterday at the current time of day. On the first of a month this rolls
                        // back into the previous month.
                        c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
                        Date billTime = c.getTime();
                        // Only null and the empty string count as absent here. A whitespace-only
                        // "date" goes to parse and throws ParseException, whereas the bill jobs
                        // treat it as absent.
                        if(date !=null && !"".equals(date)){
                            billTime = dateFormat.parse(date);
                        }
                        log.info("=拉卡拉 聚合订单校对 开始 =----"+String.format("%1$tF %1$tT", billTime));
                        lklPolyOrderService.orderChecking(billTime);
                        log.info("=拉卡拉 聚合订单校对 结束 =");
                    }
                }
            });
            // Logged only when the prorata block above ran. The jobs registered below it are added
            // in every case.
            log.info("初始化定时任务 allTimingWork 完成！");
        }

        // Closes orders. Unlike the other date jobs, an absent "date" passes null rather than now,
        // and orderClose itself decides which orders that covers.
        QuartzJobs.allTimingWork.put(QuartzJobs.ORDER_CLOSE,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("=执行定时任务=定时关闭订单\t" + String.format("%1$tF %1$tT", new Date()));
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String dateStr = QuartzJobs.getParams(jobDataMap, "date");
                orderProcessService.orderClose(dateStr==null?null:dateFormat.parse(dateStr));
            }
        });
        QuartzJobs.allTimingWork.put(QuartzJobs.MYBANK_SIGN_STATUS,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("刷新网商银行签约状态定时任务开始");
                // Takes no parameters and refreshes MyBank signing status.
                myBankService.refreshSignStatus();
                log.info("刷新网商银行签约状态定时任务结束");
            }
        });

        // Daily MyBank flow checking. A range is used only when both bounds are given, capped at
        // 32 days. Otherwise the job checks one day, from "date" or yesterday.
        QuartzJobs.allTimingWork.put(QuartzJobs.MYBANK_ORDER_CHECKING,new Work() {
            @Override
            public void exe() throws Exception {
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String startDateStr = QuartzJobs.getParams(jobDataMap, "startDate");
                String endDateStr = QuartzJobs.getParams(jobDataMap, "endDate");

                if (startDateStr != null && endDateStr != null) {
                    Date startDate = startDateStr == null ? new Date() : dateFormat.parse(startDateStr);
                    Date endDate = endDateStr == null ? new Date() : dateFormat.parse(endDateStr);
                    // Both values are midnight, so a start on a later day than the end stops the
                    // job.
                    if (startDate.after(endDate)) {
                        log.info("startDate不能晚于endDate");
                        return;
                    }

                    if (DateUtils.addDays(startDate, 31).before(endDate)) {
                        endDate = DateUtils.addDays(startDate, 31);
                    }

                    log.info("网商每日校对流水信息定时任务开始----" + String.format("%1$tF %1$tT", startDate) + "到" + String.format("%1$tF %1$tT", endDate));

                    // Walks each day before the end's day. The end day is checked once after the
                    // loop.
                    for (; !DateUtils.isSameDay(startDate, endDate); startDate = DateUtils.addDays(startDate, 1)) {
                        log.info("网商每日校对流水信息定时任务开始----" + String.format("%1$tF %1$tT", startDate));
                        myBankOrderService.orderChecking(startDate);
                    }

                    log.info("网商每日校对流水信息定时任务开始----" + String.format("%1$tF %1$tT", endDate));
                    myBankOrderService.orderChecking(endDate);
                    log.info("网商每日校对流水信息定时任务结束");
                } else {

                    String date = QuartzJobs.getParams(jobDataMap, "date");

                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
                    Date billTime = c.getTime();
                    // As in the LKL job, only null or the empty string means absent. Whitespace
                    // reaches the parser.
                    if (date !=null && !"".equals(date)) {
                        billTime = dateFormat.parse(date);
                    }
                    log.info("网商每日校对流水信息定时任务开始----" + String.format("%1$tF %1$tT",billTime));
                    myBankOrderService.orderChecking(billTime);
                    log.info("网商每日校对流水信息定时任务结束");

                }

            }
            });
        // Aggregated-channel order checking through the CJPay service. It follows the same range,
        // 32-day cap and yesterday default as the MyBank checking job.
        QuartzJobs.allTimingWork.put(QuartzJobs.POLYPAY2_ORDER_CHECKING, new Work() {
            @Override
            public void exe() throws Exception {
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String startDateStr = QuartzJobs.getParams(jobDataMap, "startDate");
                String endDateStr = QuartzJobs.getParams(jobDataMap, "endDate");

                if (startDateStr != null && endDateStr != null) {
                    Date startDate = startDateStr == null ? new Date() : dateFormat.parse(startDateStr);
                    Date endDate = endDateStr == null ? new Date() : dateFormat.parse(endDateStr);
                    if (startDate.after(endDate)) {
                        log.info("startDate不能晚于endDate");
                        return;
                    }

                    // For a start on day 1 and an end on day 50, the end becomes day 32, giving 32
                    // checked days.
                    if (DateUtils.addDays(startDate, 31).before(endDate)) {
                        endDate = DateUtils.addDays(startDate, 31);
                    }
                    log.info("聚合通道对账定时任务开始----"+String.format("%1$tF %1$tT", startDate)+"到"+String.format("%1$tF %1$tT", endDate));
                    for (; !DateUtils.isSameDay(startDate,endDate); startDate = DateUtils.addDays(startDate,1)) {
                        log.info("聚合通道对账定时任务开始----"+String.format("%1$tF %1$tT", startDate));
                        cjPayOrderService.orderChecking(startDate);
                    }

                    log.info("聚合通道对账定时任务开始----"+String.format("%1$tF %1$tT", endDate));
                    cjPayOrderService.orderChecking(endDate);
                    log.info("聚合通道对账定时任务结束");
                } else {
                    String date = QuartzJobs.getParams(jobDataMap, "date");

                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    // Yesterday, keeping the time of day, with the same month rollback.
                    c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
                    Date billTime = c.getTime();
                    if (date != null && !"".equals(date)) {
                        billTime = dateFormat.parse(date);
                    }
                    log.info("聚合通道对账定时任务开始----" + String.format("%1$tF %1$tT", billTime));
                    cjPayOrderService.orderChecking(billTime);
                    log.info("聚合通道对账定时任务结束");

                }
            }
        });

        // Refreshes orders whose status is in doubt. The date strings are not parsed here; they go
        // to refreshOrder exactly as given, including null.
        QuartzJobs.allTimingWork.put(QuartzJobs.REFRESH_EXCEPTION_ORDER,new Work() {
            @Override
            public void exe() throws Exception {
                JobDataMap jobDataMap = QuartzJobs.JOBDATAMAP_THREADLOCAL.get();
                String startDateStr = QuartzJobs.getParams(jobDataMap, "startDate");
                String endDateStr = QuartzJobs.getParams(jobDataMap, "endDate");
                String refreshType = QuartzJobs.getParams(jobDataMap, "refreshType");

                // A blank or missing refreshType becomes "REFUND_REVERSE", so the service always
                // receives a non-blank type.
                if (StringUtils.isBlank(refreshType)){
                    refreshType = "REFUND_REVERSE";
                }
                orderRefreshService.refreshOrder(startDateStr, endDateStr, refreshType);
            }
        });
        QuartzJobs.allTimingWork.put(QuartzJobs.BCRM_MERCHANT_PAY_CHECK,new Work() {
            @Override
            public void exe() throws Exception {
                log.info("新BCRM APP异常商户标记定时任务开始");
                // Takes no parameters and labels merchants with abnormal payments.
                bcrmMerchantLabelService.labelMerchant();
                log.info("新BCRM APP异常商户标记定时任务结束");
            }
        });

    }

    /**
     * Yesterday in the system default zone, packed as year*10000+month*100+day. Day 5 of month 3
     * in year Y gives Y*10000+305.
     */
    private  Integer getyestdaydate(){

        LocalDate  yestday = LocalDate.now().minusDays(1);
        Integer yestdayDate = yestday.getYear()*10000+yestday.getMonthValue()*100+yestday.getDayOfMonth();

        return  yestdayDate;
    }

    /**
     * Prints the instant two days before now, keeping the current time of day. Calendar is
     * lenient, so day values below 1 roll back into the previous month.
     */
    public static void main(String[] args) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.DATE, c.get(Calendar.DATE) - 2);
        System.out.println(c.getTime());
    }
}
