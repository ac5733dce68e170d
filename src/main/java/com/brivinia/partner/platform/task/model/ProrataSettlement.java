package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.Entity;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 返佣比例: a month's rate of a merchant, an agent or a sub-agent; the ids left out are stored as 0.
 */
@Getter
@Setter
@AllArgsConstructor
public class ProrataSettlement extends Entity<ProrataSettlementId> {

    private MerchantId merchantId;

    private AgentId agentId;

    private AgentId subAgentId;

    private BigDecimal payProrata;

    private Integer yearMonth;

    private Date createTime;

    /** A merchant's rate; its agent or sub-agent is set afterwards. */
    public ProrataSettlement(MerchantId merchantId, BigDecimal payProrata, Integer yearMonth) {
        this(merchantId, null, null, payProrata, yearMonth, new Date());
    }

    /** An agent's rate. */
    public ProrataSettlement(AgentId agentId, BigDecimal payProrata, Integer yearMonth) {
        this(null, agentId, null, payProrata, yearMonth, new Date());
    }

    /** A sub-agent's rate, under its agent. */
    public ProrataSettlement(AgentId agentId, AgentId subAgentId, BigDecimal payProrata, Integer yearMonth) {
        this(null, agentId, subAgentId, payProrata, yearMonth, new Date());
    }
}
