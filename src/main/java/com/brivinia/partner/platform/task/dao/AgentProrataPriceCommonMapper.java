/*
 * Reads a date's order data and writes per-merchant, per-pay-entry flow totals into
 * agent_prorata_price. findDateAllMerchantIdAndPayEntry lists the merchant and pay-entry pairs for
 * a date string. The two find…QueryOrder… methods turn a pair or a statistics info into a totals
 * record. That record's existing row can then be looked up by
 * findMerchanIdAndPayEntryAgentProrataPrice and updated, or inserted when absent.
 */
package com.brivinia.partner.platform.task.dao;

import com.brivinia.partner.platform.task.model.BcrmPlatfromOrderPayList;
import com.brivinia.partner.platform.task.model.MerchantInfoList;
import com.brivinia.partner.platform.task.model.MerchantOrderStatisticsInfo;
import com.brivitra.partner.platform.model.InAgentProrataPrice;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 服务商订单流水(agent_prorata_price)
 */
public interface AgentProrataPriceCommonMapper {

    /**
     * Takes a Date, while the finders below take the date as a String.
     */
    int deleteByCountTime(@Param("date") Date date);

    int getCountOrder(@Param("date") Date date);

    List<MerchantInfoList> findDateAllMerchantIdAndPayEntry(@Param("date") String date);

    List<BcrmPlatfromOrderPayList> findMerchanIdAndPayEntryQueryOrderPay(@Param("info") MerchantInfoList merchantInfoList, @Param("date") String date);

    BcrmPlatfromOrderPayList findMerchantIdAndPayEntryQueryOrderTransactionNew(@Param("info") MerchantOrderStatisticsInfo info, @Param("date") String date);

    /**
     * Takes the same totals record that updateAgentProrataPrice and insertAgentProrataPrice write.
     */
    InAgentProrataPrice findMerchanIdAndPayEntryAgentProrataPrice(BcrmPlatfromOrderPayList record);

    int updateAgentProrataPrice(BcrmPlatfromOrderPayList record);

    int insertAgentProrataPrice(BcrmPlatfromOrderPayList record);
}
