package com.brivinia.partner.platform.task.dao;

import java.util.List;

/**
 * 佣金统计(prorata_amount_statistic) and the managers it is kept for
 */
public interface ProrataAmountStatisticDalMapper {

    /** Deletes every statistic row of the month. */
    int deleteByYearMonth(Integer yearMonth);

    /** Ids of the managers (agent_manager) of the agent. */
    List<Long> searchManagerByAgentId(Long agentId);
}
