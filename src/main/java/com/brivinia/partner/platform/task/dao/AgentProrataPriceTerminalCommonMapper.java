/*
 * Does the same work as the pay-entry statistics, keyed by merchant and pay terminal. It lists the
 * pairs for a date string, reads their order totals, looks up the existing terminal row, and then
 * updates or inserts it.
 */
package com.brivinia.partner.platform.task.dao;

import com.brivinia.partner.platform.task.model.BcrmPlatfromOrderPayTerminalList;
import com.brivinia.partner.platform.task.model.MerchantInfoList;
import com.brivitra.partner.platform.model.InAgentProrataPriceTerminal;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 流水统计二期，按支付设备(agent_prorata_price_terminal)
 */
public interface AgentProrataPriceTerminalCommonMapper {

    /**
     * Takes no argument, so it is not limited to any date.
     */
    int truncateTable();

    List<MerchantInfoList> findDateAllMerchantIdAndPayTerminal(@Param("date") String date);

    List<BcrmPlatfromOrderPayTerminalList> findMerchanIdAndPayTerminalQueryOrderPay(@Param("info") MerchantInfoList merchantInfoList, @Param("date") String date);

    InAgentProrataPriceTerminal findMerchanIdAndPayTerminalAgentProrataPriceTerminal(BcrmPlatfromOrderPayTerminalList record);

    int updateAgentProrataPriceTerminal(BcrmPlatfromOrderPayTerminalList record);

    int insertAgentProrataPriceTerminal(BcrmPlatfromOrderPayTerminalList record);
}
