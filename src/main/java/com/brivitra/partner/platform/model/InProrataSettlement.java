package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 返佣比例(prorata_settlement): a month's rate of a merchant, agent or sub-agent
 */
@Data
public class InProrataSettlement {
    private Long id;

    private Long merchantId;

    private Long agentId;

    private Long subAgentId;

    private BigDecimal payProrata;

    private Integer yearMonth;

    private Date createTime;
}
