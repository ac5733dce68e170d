/*
 * Rebuilds per-merchant order statistics for one calendar day. orderStatistic turns the date into
 * a yyyy-MM-dd string and lists the merchants for that day. For each merchant it deletes that
 * merchant's statistics for the day, loads its order-payment rows and passes them to process.
 * process computes each row's actual revenue with calculation, then inserts or updates the
 * matching statistics record. All database work goes through MerchantPlatformCountOrderMapper.
 */
package com.brivinia.partner.platform.task.service.impl;

import com.brivinia.partner.platform.task.dao.MerchantPlatformCountOrderMapper;
import com.brivinia.partner.platform.task.model.MerchantInfoList;
import com.brivinia.partner.platform.task.model.MerchantOrderStatisticsList;
import com.brivinia.partner.platform.task.model.MerchantPlatfromOrderPayList;
import com.brivinia.partner.platform.task.service.MerchantPlatformCountOrderService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MerchantPlatformCountOrderImpl implements MerchantPlatformCountOrderService {
    private static final Logger log = LoggerFactory.getLogger(MerchantPlatformCountOrderImpl.class);

    @Autowired
    private MerchantPlatformCountOrderMapper merchantPlatformCountOrderMapper;

    /**
     * REQUIRES_NEW commits each day separately from the caller. An exception is printed and
     * rethrown, so the day's deletions and rows roll back and the caller's loop stops there.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void orderStatistic(Date date) {
        try {

            // A new formatter is made per call because SimpleDateFormat is not thread-safe and
            // must not be shared between concurrent calls.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            List<MerchantInfoList> merchantInfoLists = merchantPlatformCountOrderMapper.findMerchantIdList(sdf.format(date));
            log.info("--merchant-商户总数--" + merchantInfoLists.size());

            log.info("--merchant-开始统计-Start-：\t{}", String.format("%1$tF %1$tT", new Date()));

            // An empty merchant list turns the day into a no-op apart from the log lines.
            for (MerchantInfoList merchantInfoList : merchantInfoLists) {
                // 删除
                merchantPlatformCountOrderMapper.deteleOrderStatisticMerchantDateAll(sdf.format(date),merchantInfoList.getMerchantId());
                // 获取商户的订单信息list
                List<MerchantPlatfromOrderPayList> ordrePayLists = merchantPlatformCountOrderMapper.findOrderPayList(sdf.format(date),merchantInfoList.getMerchantId());
                // 处理每个订单数据
                process(ordrePayLists);
            }

            log.info("merchant-订单统计-End...\t{}", String.format("%1$tF %1$tT", new Date()));
        } catch (Exception e){
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 定义函数公式 返回订单金额
     */
    public BigDecimal calculation(BigDecimal settlementTotalFee,BigDecimal settlementRefundFee, BigDecimal merchantDiscount) {
         // Returns the settlement total less the refunds and the merchant discount, for example
         // 100.00 − 10.00 − 5.00 = 85.00. Any null argument
         // throws NullPointerException.
         return settlementTotalFee.subtract(settlementRefundFee).subtract(merchantDiscount);
    }

    /**
     * 处理订单支付方式订单list
     */
    public void process(List<MerchantPlatfromOrderPayList> ordrePayLists) {
        // Each row is filled in place before it reaches the mapper, so the statistics write
        // carries the computed actual revenue and the current update time.
        for (MerchantPlatfromOrderPayList platfromOrderPayList : ordrePayLists) {
            // 计算实收金额
            platfromOrderPayList.setActualRevenue(calculation(platfromOrderPayList.getSettlementTotalFee(),
                    platfromOrderPayList.getSettlementRefundFee(),
                    platfromOrderPayList.getMerchantDiscount()));
            // 商户优惠
            platfromOrderPayList.setMerchantDiscount(platfromOrderPayList.getMerchantDiscount());
            // 平台优惠
            platfromOrderPayList.setOtherDiscount(platfromOrderPayList.getOtherDiscount());
            // 订单统计更新时间
            platfromOrderPayList.setUpdateTime(new Date());

            // 查询是否有统计记录，如有多条则全部删除后新添加，只有一条则更新
            List<MerchantOrderStatisticsList> merchantOrderStatisticsLists = merchantPlatformCountOrderMapper.findIdAndMerchantIdOrderstatistics(platfromOrderPayList);
            // Example: three matching records cause three deletes by id followed by one insert,
            // leaving a single record for that row's key.
            if (merchantOrderStatisticsLists.size() > 0) {
                if (merchantOrderStatisticsLists.size() != 1) {
                    for (MerchantOrderStatisticsList statisticsList : merchantOrderStatisticsLists) {
                        merchantPlatformCountOrderMapper.deteleOrderStatistic(statisticsList.getId());
                    }
                    merchantPlatformCountOrderMapper.insertOrderStatistic(platfromOrderPayList);
                } else {
                    merchantPlatformCountOrderMapper.updateOrderStatistic(platfromOrderPayList);
                }

            } else {
                merchantPlatformCountOrderMapper.insertOrderStatistic(platfromOrderPayList);
            }

        }
    }

}
