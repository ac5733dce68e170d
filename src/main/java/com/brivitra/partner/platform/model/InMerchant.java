/*
 * Row type for the merchant table. @Data generates the accessors except for id, agentId and
 * pAgentId, whose hand-written accessors Lombok leaves in place.
 */
package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 商户(merchant)
 */
@Data
public class InMerchant {
    private Long id;

    private Long agentId;

    private Long managerId;

    private Long pAgentId;

    private Long customerServiceId;

    private String flagId;

    private String name;

    private String contact;

    private String mobilePhone;

    private String email;

    private Integer status;

    private String province;

    private String city;

    private String address;

    private String openid;

    private String cid;

    private String category;

    private String logoUrl;

    private String subMchId;

    /**
     * proraraLimit and aliProraraLimit are Double while payProrata is BigDecimal, so values read
     * from these two are binary floating point.
     */
    private Double proraraLimit;

    private String goodsDescription;

    private String appAuthToken;

    private Double aliProraraLimit;

    private String aliUserId;

    private Date createTime;

    private Date updateTime;

    private BigDecimal payProrata;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAgentId() {
        return agentId;
    }

    public void setAgentId(Long agentId) {
        this.agentId = agentId;
    }

    /**
     * The lower-case p after get makes bean introspection resolve the property as pAgentId, the
     * field's own name.
     */
    public Long getpAgentId() {
        return pAgentId;
    }

    public void setpAgentId(Long pAgentId) {
        this.pAgentId = pAgentId;
    }
}
