/*
 * A plain data holder with one row of totals per merchant and pay terminal: order amount and
 * count, discount, paid and real pay amounts, refunds, and agent and sub-agent prorata shares.
 * Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.brivinia.partner.platform.task.model;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class BcrmPlatfromOrderPayTerminalList {
    private Long merchantId;
    private Long payTerminal;
    private String countTime;
    private BigDecimal amount;
    private Integer orderCount;
    private BigDecimal discount;
    private BigDecimal paidInAmount;
    private BigDecimal realPayAmount;
    private BigDecimal refundAmount;
    private Integer refundCount;
    private BigDecimal agentProrataAmount;
    private BigDecimal subAgentProrataAmount;
    private BigDecimal refundProrataAmount;
    private BigDecimal refundSubProrataAmount;
    private Date updateTime;


}
