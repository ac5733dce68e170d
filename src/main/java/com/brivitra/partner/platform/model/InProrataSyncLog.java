/*
 * Row of prorata_sync_log: a statement line of a month that matched no merchant, kept with its
 * identifiers and a message.
 */
package com.brivitra.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 佣金流水单同步日志(prorata_sync_log): statement lines that match no merchant
 */
@Data
public class InProrataSyncLog {
    private Long id;

    private Integer yearMonth;

    private Long merchantId;

    private String subMchId;

    private String aliUserId;

    private String message;

    private Date createTime;
}
