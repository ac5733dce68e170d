/*
 * Rebuilds daily agent profit-share statistics for a given date from order data in the database.
 * Each public method runs in a new transaction and formats the date as yyyy-MM-dd through one
 * shared formatter. The per-pay-entry and per-terminal methods list the merchant groups with
 * orders that day, fetch their order totals, and update an existing statistics row or insert a new
 * one. countOrderNew2 follows the same path. It also passes the configured fee rates as fractions
 * and scales the facilitator amounts by the agent ratios that getAgentProrataList reads from the
 * merchant's agent and that agent's parent.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.brivitra.partner.platform.dao.InAgentMapper;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.model.InAgent;
import com.brivitra.partner.platform.model.InAgentProrataPrice;
import com.brivitra.partner.platform.model.InAgentProrataPriceTerminal;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivinia.partner.platform.task.dao.AgentProrataPriceCommonMapper;
import com.brivinia.partner.platform.task.dao.AgentProrataPriceTerminalCommonMapper;
import com.brivinia.partner.platform.task.model.BcrmPlatfromOrderPayList;
import com.brivinia.partner.platform.task.model.BcrmPlatfromOrderPayTerminalList;
import com.brivinia.partner.platform.task.model.MerchantInfoList;
import com.brivinia.partner.platform.task.model.MerchantOrderStatisticsInfo;
import com.brivinia.partner.platform.task.service.CountOrderAgentService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CountOrderAgentServiceImpl implements CountOrderAgentService {

    private final static Logger log = LoggerFactory.getLogger(CountOrderAgentServiceImpl.class);

    @Autowired
    private AgentProrataPriceCommonMapper agentProrataPriceMapperCommen;

    @Autowired
    private AgentProrataPriceTerminalCommonMapper agentProrataPriceTerminalCommonMapper;

    @Autowired
    private InMerchantMapper merchantMapper;

    @Autowired
    private InAgentMapper inAgentMapper;

    /**
     * Turns the run date into the yyyy-MM-dd string used by every mapper query. FastDateFormat
     * instances are immutable and can be shared across threads. This one formats in the JVM
     * default time zone, which decides which calendar day a Date falls on.
     */
    private FastDateFormat sdf = FastDateFormat.getInstance("yyyy-MM-dd");

    /**
     * Rates are configured in percent, so 0.22 means 0.22%, and countOrderNew2 divides each by 100
     * before passing it to the query. The text after the colon is the value used when the property
     * is absent.
     */
    @Value("${poly.pay.merchantsign.wx.fee.min:0.22}")
    private BigDecimal cj_wxFee;
    @Value("${poly.pay.merchantsign.ali.fee.min:0.22}")
    private BigDecimal cj_aliFee;

    /**
     * The lower and upper UnionPay rates follow the same percent convention and default handling
     * as the two rates above.
     */
    @Value("${poly.pay.merchantsign.unionpay.fee1.min:0.23}")
    private BigDecimal unionPayFeeMin;

    @Value("${poly.pay.merchantsign.unionpay.fee2.min:0.53}")
    private BigDecimal unionPayFeeMax;

    @Override
    @Transactional(
            propagation = Propagation.REQUIRES_NEW
    )
    public void countOrder(Date date) {
        log.info("订单统计ing...");
        // Removes the rows already stored for this date before getCountOrder regenerates them.
        // Both steps share one REQUIRES_NEW transaction, so an unchecked failure in the second
        // step also rolls back the delete.
        int rows = agentProrataPriceMapperCommen.deleteByCountTime(date);
        log.info("删除存在的数据{}条。", rows);
        agentProrataPriceMapperCommen.getCountOrder(date);
        log.info("订单统计 over...\t{}", String.format("%1$tF %1$tT", new Date()));
    }


    @Override
    @Transactional(
            propagation = Propagation.REQUIRES_NEW
    )
    public void countOrderNew(Date date) {
        // Spring suspends any caller transaction and commits this one on its own. Without
        // rollbackFor, only unchecked exceptions roll it back. The rethrow below can only carry
        // unchecked ones, because the try body declares no checked exception.
        try {
            log.info("--订单统计开始-根据支付方式进行统计--");
            Objects.requireNonNull(date);
            log.info("--agent-支付方式--Start-：\t{}", String.format("%1$tF %1$tT", new Date()));
            // Each entry names a merchant and a pay entry with orders on that day. An empty list
            // logs zero and writes nothing.
            List<MerchantInfoList> merchantInfoLists = agentProrataPriceMapperCommen.findDateAllMerchantIdAndPayEntry(sdf.format(date));
            log.info("支付方式--更新订单统计{}条数据", merchantInfoLists.size());
            for (MerchantInfoList merchantInfoList : merchantInfoLists) {
                // Fetches the order totals for one merchant and pay-entry pair. Each result row
                // becomes one statistics row.
                List<BcrmPlatfromOrderPayList> bcrmPlatfromOrderPayLists = agentProrataPriceMapperCommen.findMerchanIdAndPayEntryQueryOrderPay(merchantInfoList, sdf.format(date));
                for (BcrmPlatfromOrderPayList bcrmPlatfromOrder : bcrmPlatfromOrderPayLists) {
                    // Stamped before the write, so both the update and the insert record when this
                    // run touched the row.
                    bcrmPlatfromOrder.setUpdateTime(new Date());
                    // The existing row serves only as a presence test. The values written come
                    // entirely from the order row.
                    InAgentProrataPrice agentProrataPrice = agentProrataPriceMapperCommen.findMerchanIdAndPayEntryAgentProrataPrice(bcrmPlatfromOrder);
                    if (agentProrataPrice != null) {
                        agentProrataPriceMapperCommen.updateAgentProrataPrice(bcrmPlatfromOrder);
                    } else {
                        agentProrataPriceMapperCommen.insertAgentProrataPrice(bcrmPlatfromOrder);
                    }
                }
            }
            log.info("--agent-支付方式--end...\t{}", String.format("%1$tF %1$tT", new Date()));
        } catch (Exception e) {
            // Prints the stack trace and rethrows the same exception, so the transaction still
            // rolls back and the caller sees the failure.
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    @Transactional(
            propagation = Propagation.REQUIRES_NEW
    )
    public void countOrderGroupByMerchantIdAndPayTerminal(Date date) {
        try {
            log.info("------订单流水二期统计开始------");
            Objects.requireNonNull(date);
            log.info("--agent-支付设备--Start-：\t{}", String.format("%1$tF %1$tT", new Date()));
            // Follows the same flow as countOrderNew, but groups by merchant and pay terminal and
            // stores the results through the terminal mapper in its own statistics rows.
            List<MerchantInfoList> merchantInfoLists = agentProrataPriceTerminalCommonMapper.findDateAllMerchantIdAndPayTerminal(sdf.format(date));
            log.info("支付设备--更新订单统计{}条数据", merchantInfoLists.size());
            for (MerchantInfoList merchantInfoList : merchantInfoLists) {
                List<BcrmPlatfromOrderPayTerminalList> bcrmPlatfromOrderPayLists = agentProrataPriceTerminalCommonMapper.findMerchanIdAndPayTerminalQueryOrderPay(merchantInfoList, sdf.format(date));
                for (BcrmPlatfromOrderPayTerminalList bcrmPlatfromOrderPayTermina : bcrmPlatfromOrderPayLists) {
                    bcrmPlatfromOrderPayTermina.setUpdateTime(new Date());
                    InAgentProrataPriceTerminal terminal = agentProrataPriceTerminalCommonMapper.findMerchanIdAndPayTerminalAgentProrataPriceTerminal(bcrmPlatfromOrderPayTermina);
                    if (terminal != null) {
                        agentProrataPriceTerminalCommonMapper.updateAgentProrataPriceTerminal(bcrmPlatfromOrderPayTermina);
                    } else {
                        agentProrataPriceTerminalCommonMapper.insertAgentProrataPriceTerminal(bcrmPlatfromOrderPayTermina);
                    }
                }
            }
            log.info("--agent-支付设备--end...\t{}", String.format("%1$tF %1$tT", new Date()));
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
    public void countOrderNew2(Date date) {
        // rollbackFor = Exception.class makes any exception, checked or not, roll back every
        // statistics row written so far in this run.
        try {
            log.info("--服务商订单流水统计开始-根据支付方式进行统计--");
            Objects.requireNonNull(date);
            log.info("--agent-服务商订单流水--Start-：\t{}", String.format("%1$tF %1$tT", date));
            // One parameter object is reused for every merchant. The four fee rates are set once,
            // and merchantId and payEntry are overwritten on each pass of the loop.
            MerchantOrderStatisticsInfo merchantOrderStatisticsInfo = new MerchantOrderStatisticsInfo();
            // A null rate falls back to the same default as the @Value expression and is written
            // back into the field, so later runs on this bean see it too.
            if (null == cj_wxFee) {
                cj_wxFee = new BigDecimal("0.22");
            }
            // Dividing by 100 turns percent into a fraction, so 0.22 becomes 0.0022. A division by
            // 100 always terminates, so this divide without a MathContext cannot throw.
            merchantOrderStatisticsInfo.setCj_wxFee(cj_wxFee.divide(BigDecimal.valueOf(100)));

            if (null == cj_aliFee) {
                cj_aliFee = new BigDecimal("0.22");
            }
            merchantOrderStatisticsInfo.setCj_aliFee(cj_aliFee.divide(BigDecimal.valueOf(100)));

            if (null == unionPayFeeMin) {
                unionPayFeeMin = new BigDecimal("0.23");
            }
            merchantOrderStatisticsInfo.setUnionPayFeeMin(unionPayFeeMin.divide(BigDecimal.valueOf(100)));

            if (null == unionPayFeeMax) {
                unionPayFeeMax = new BigDecimal("0.53");
            }
            merchantOrderStatisticsInfo.setUnionPayFeeMax(unionPayFeeMax.divide(BigDecimal.valueOf(100)));
            List<MerchantInfoList> merchantInfoLists = agentProrataPriceMapperCommen.findDateAllMerchantIdAndPayEntry(sdf.format(date));
            log.info("商户的支付方式--更新订单统计{}条数据：{}", merchantInfoLists.size(), merchantInfoLists);
            for (MerchantInfoList merchantInfoList : merchantInfoLists) {
                merchantOrderStatisticsInfo.setMerchantId(merchantInfoList.getMerchantId());
                merchantOrderStatisticsInfo.setPayEntry(merchantInfoList.getPayEntry());
                BcrmPlatfromOrderPayList platformOrderPayList = agentProrataPriceMapperCommen.findMerchantIdAndPayEntryQueryOrderTransactionNew(merchantOrderStatisticsInfo, sdf.format(date));
                // Skips pairs for which the query found nothing, or found a row with no merchant
                // id, so no statistics row is written for them.
                if (null != platformOrderPayList && null != platformOrderPayList.getMerchantId()) {
                    log.info("服务商商户{}流水信息", platformOrderPayList.toString());
                    BigDecimal facilitatorProrataPrice = platformOrderPayList.getFacilitatorProrataPrice();
                    BigDecimal refundFacilitatorProrataPrice = platformOrderPayList.getRefundFacilitatorProrataPrice();
                    // The map holds at most one entry, so the loop below runs once or not at all.
                    // When the map is empty, the prorata fields keep whatever the query returned.
                    Map<Boolean, List<BigDecimal>> agentProrataListMap = getAgentProrataList(merchantInfoList.getMerchantId());
                    for (Map.Entry<Boolean, List<BigDecimal>> entry : agentProrataListMap.entrySet()) {
                        // 一级代理\二级代理
                        if (entry.getKey()) {
                            // For a level 1 or 2 agent, the share is the facilitator amount times
                            // the agent's own ratio, so 100 × 0.6 gives 60. No sub-agent share
                            // applies, so both sub fields are zero.
                            platformOrderPayList.setProrataPrice(
                                    facilitatorProrataPrice.multiply(entry.getValue().get(0)));
                            platformOrderPayList.setRefundProrataPrice(
                                    refundFacilitatorProrataPrice.multiply(entry.getValue().get(0)));
                            platformOrderPayList.setSubProrataPrice(BigDecimal.valueOf(0));
                            platformOrderPayList.setSubRefundProrataPrice(BigDecimal.valueOf(0));
                        } else { // 三级代理
                            // Index 1 holds the parent agent's ratio and index 0 the agent's own.
                            // With a facilitator amount of 100, a parent ratio of 0.8 and an own
                            // ratio of 0.5, the parent's share is 80 and the sub share is 40, a
                            // fraction of the parent's share. Refund amounts are split the same
                            // way.
                            platformOrderPayList.setSubProrataPrice(facilitatorProrataPrice.multiply(entry.getValue().get(1))
                                    .multiply(entry.getValue().get(0)));
                            platformOrderPayList.setProrataPrice(facilitatorProrataPrice.multiply(entry.getValue().get(1)));
                            platformOrderPayList.setSubRefundProrataPrice(refundFacilitatorProrataPrice
                                    .multiply(entry.getValue().get(1)).multiply(entry.getValue().get(0)));
                            platformOrderPayList.setRefundProrataPrice(refundFacilitatorProrataPrice
                                    .multiply(entry.getValue().get(1)));
                        }
                    }
                    platformOrderPayList.setUpdateTime(new Date());
                    // Uses the same update-or-insert as countOrderNew, keyed by the merchant and
                    // pay entry carried in the computed row.
                    InAgentProrataPrice agentProrataPrice = agentProrataPriceMapperCommen.findMerchanIdAndPayEntryAgentProrataPrice(platformOrderPayList);
                    if (agentProrataPrice != null) {
                        agentProrataPriceMapperCommen.updateAgentProrataPrice(platformOrderPayList);
                    } else {
                        agentProrataPriceMapperCommen.insertAgentProrataPrice(platformOrderPayList);
                    }
                }
            }
            log.info("--agent-服务商订单流水--end...\t{}", String.format("%1$tF %1$tT", date));
        } catch (Exception e) {
            e.printStackTrace();
            // Logs the message as well, so the failure shows in the application log and not only
            // on standard error.
            log.error(e.getMessage());
            throw e;
        }
    }

    /**
     * 获取代理商所有,关键字boolean true 一级\二级代理
     *
     * @param merchantId 商户id
     * @return Map<Boolean, List < BigDecimal>>
     */
    private Map<Boolean, List<BigDecimal>> getAgentProrataList(Long merchantId) {
        // Sized for the single entry that is ever put. Key true carries one ratio for a level 1 or
        // 2 agent. Key false carries two ratios for a level 0 agent.
        Map<Boolean, List<BigDecimal>> map = new HashMap<>(2);
        InMerchant merchant = merchantMapper.selectByPrimaryKey(merchantId);
        // The merchant and its agent are read without null checks. A missing row throws here, and
        // countOrderNew2 rethrows it, so the day's statistics roll back.
        InAgent agent = inAgentMapper.selectByPrimaryKey(merchant.getAgentId());
        // 一级\二级
        if(agent.getLevel()==1 || agent.getLevel()==2) {
            List<BigDecimal> prorataList = new ArrayList<>();
            prorataList.add(agent.getPayProrata());
            map.put(true, prorataList);
        // 下级代理，同时取上级代理的分润比例
        } else if(agent.getLevel()==0){
            List<BigDecimal> prorataList = new LinkedList<>();
            prorataList.add(agent.getPayProrata());
            // The parent is found through pId and read without a null check. Order matters here,
            // because countOrderNew2 reads index 0 as the agent's own ratio and index 1 as the
            // parent's.
            prorataList.add(inAgentMapper.selectByPrimaryKey(agent.getpId()).getPayProrata());
            map.put(false,prorataList);
        }
        // Other levels (10, service provider) take no share: the map stays empty.
        return map;
    }

}
