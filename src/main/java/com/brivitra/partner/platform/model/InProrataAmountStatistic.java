/*
 * Row of prorata_amount_statistic: one commission total of a merchant, manager or agent for a
 * month and type, with the parent agent, parent manager and their rate and amount beside it.
 * Lombok's @Data writes the plain accessors, while the p-prefixed fields carry hand-written ones.
 */
package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 佣金统计(prorata_amount_statistic): a month's commission of a merchant, manager or agent by type
 */
@Data
public class InProrataAmountStatistic {
    private Long id;

    private String name;

    private Long merchantId;

    private Long managerId;

    private Long agentId;

    private Long pAgentId;

    private Long pManagerId;

    private BigDecimal pProrata;

    private BigDecimal pProrataAmount;

    private BigDecimal realProrataAmount;

    private String prorataList;

    private BigDecimal prorataAmount;

    private Integer transactionNumber;

    private BigDecimal totalAmount;

    private Integer yearMonth;

    private Integer type;

    private Date createTime;

    /**
     * Written as getpAgentId rather than Lombok's getPAgentId, because bean introspection reads
     * getPAgentId as property PAgentId. This name keeps the property pAgentId, and Lombok then
     * skips generating its own accessor of the same name.
     */
    public Long getpAgentId() {
        return pAgentId;
    }

    public void setpAgentId(Long pAgentId) {
        this.pAgentId = pAgentId;
    }

    public Long getpManagerId() {
        return pManagerId;
    }

    public void setpManagerId(Long pManagerId) {
        this.pManagerId = pManagerId;
    }

    public BigDecimal getpProrata() {
        return pProrata;
    }

    public void setpProrata(BigDecimal pProrata) {
        this.pProrata = pProrata;
    }

    public BigDecimal getpProrataAmount() {
        return pProrataAmount;
    }

    public void setpProrataAmount(BigDecimal pProrataAmount) {
        this.pProrataAmount = pProrataAmount;
    }
}
