package com.brivitra.partner.platform.model;

/**
 * 商户(merchant)
 */
public class InMerchant {
    private Long id;

    private Long agentId;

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
}
