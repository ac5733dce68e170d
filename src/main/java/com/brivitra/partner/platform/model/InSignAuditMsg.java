/*
 * Row of sign_audit_msg: why a merchant's signing on one pay channel was rejected, and who
 * recorded it.
 */
package com.brivitra.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 签约审核不通过原因(sign_audit_msg)
 */
@Data
public class InSignAuditMsg {
    private Long id;

    private Long merchantId;

    private Integer payChannelId;

    private Long creator;

    private String message;

    private Date createTime;

    private Date updateTime;
}
