package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.Entity;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 佣金流水单: a merchant's statement lines of a month and type (file type), summed.
 */
@Getter
@Setter
@AllArgsConstructor
public class ProrataStatements extends Entity<ProrataStatementsId> {

    private MerchantId merchantId;

    private ManagerId managerId;

    private AgentId agentId;

    /** 交易笔数 */
    private Integer transactionNumber;

    /** 交易金额 */
    private BigDecimal totalAmount;

    /** 返佣金额 */
    private BigDecimal prorataAmount;

    private Integer yearMonth;

    private Integer type;

    private Date createTime;

    /** A line read from a statement file; merchant, agent and manager are set once resolved. */
    public ProrataStatements(Integer transactionNumber, BigDecimal totalAmount, BigDecimal prorataAmount, Integer yearMonth, Integer type) {
        this(null, null, null, transactionNumber, totalAmount, prorataAmount, yearMonth, type, new Date());
    }
}
