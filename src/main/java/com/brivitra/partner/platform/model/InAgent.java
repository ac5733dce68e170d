/*
 * Row type for the agent table. @Data supplies accessors for every field except the four with
 * hand-written accessors below, which Lombok leaves alone because a method of that name already
 * exists.
 */
package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 代理商(agent)
 */
@Data
public class InAgent {
    private Long id;

    private Long pId;

    private Integer level;

    private BigDecimal payProrata;

    private String companyName;

    private String contact;

    private String contactPhone;

    private Long managerId;

    private Long recommendId;

    private Long customerServiceId;

    private Integer status;

    private Integer term;

    private String province;

    private String city;

    private String address;

    private Date joinTime;

    private Date endTime;

    private Date createTime;

    private Date updateTime;

    private BigDecimal prorata;

    private BigDecimal prorataAlipay;

    private BigDecimal bonusRate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Named getpId rather than getPId, so JavaBeans and MyBatis property resolution read it as
     * pId, matching the field name.
     */
    public Long getpId() {
        return pId;
    }

    /**
     * Setter with the same naming, so reflection can write the property pId.
     */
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
