package com.brivitra.partner.platform.model;

import java.math.BigDecimal;

/**
 * 代理商(agent)
 */
public class InAgent {
    private Long id;

    private Long pId;

    private Integer level;

    private BigDecimal payProrata;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getpId() {
        return pId;
    }

    public void setpId(Long pId) {
        this.pId = pId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public BigDecimal getPayProrata() {
        return payProrata;
    }

    public void setPayProrata(BigDecimal payProrata) {
        this.payProrata = payProrata;
    }
}
