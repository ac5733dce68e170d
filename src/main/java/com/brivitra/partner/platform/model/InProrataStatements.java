/*
 * Row of prorata_statements: a merchant's transaction count, total amount and commission for one
 * month and type, with the manager and agent it belongs to.
 */
package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 佣金流水单(prorata_statements): one merchant's statement lines of a month and type
 */
@Data
public class InProrataStatements {
    private Long id;

    private Long merchantId;

    private Long managerId;

    private Long agentId;

    private Integer transactionNumber;

    private BigDecimal totalAmount;

    private BigDecimal prorataAmount;

    private Integer yearMonth;

    private Integer type;

    private Date createTime;
}
