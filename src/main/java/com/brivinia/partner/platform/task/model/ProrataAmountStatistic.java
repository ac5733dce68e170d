/*
 * Carries one commission statistic row as a DDD Entity keyed by ProrataAmountStatisticId, with
 * Lombok getters, setters, a no-argument constructor and a constructor taking every declared field
 * in order. It holds no logic, and because the all-args constructor covers only this class's
 * fields, the inherited id must be set through Entity.
 */
package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.Entity;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 佣金统计: a month's commission of a merchant, a manager or an agent, by type.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ProrataAmountStatistic extends Entity<ProrataAmountStatisticId> {

    private String name;

    private MerchantId merchantId;

    private ManagerId managerId;

    private AgentId agentId;

    private AgentId pAgentId;

    private ManagerId pManagerId;

    private BigDecimal pProrata;

    private BigDecimal pProrataAmount;

    private BigDecimal realProrataAmount;

    private List<BigDecimal> prorataList;

    private BigDecimal prorataAmount;

    private Integer transactionNumber;

    private BigDecimal totalAmount;

    private Integer yearMonth;

    private Integer type;

    private Date createTime;
}
