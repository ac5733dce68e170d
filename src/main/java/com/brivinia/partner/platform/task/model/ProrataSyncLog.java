/*
 * Records one statement line that failed to match a merchant, with its month, whatever merchant or
 * channel ids were known and the reason.
 */
package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.Entity;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;

/**
 * 佣金流水单同步日志: a statement line that could not be put to a merchant.
 */
@Getter
@Setter
@AllArgsConstructor
public class ProrataSyncLog extends Entity<ProrataSyncLogId> {

    private Integer yearMonth;

    private MerchantId merchantId;

    private String subMchId;

    private String aliUserId;

    private String message;

    private Date createTime;

    /**
     * For a line with nothing resolved: merchantId, subMchId and aliUserId stay null and
     * createTime is now.
     */
    public ProrataSyncLog(Integer yearMonth, String message) {
        this(yearMonth, null, null, null, message, new Date());
    }
}
