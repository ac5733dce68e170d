/*
 * Holds the record of one uploaded statement file (month, file type, operation type, link) and
 * moves its status on when syncing ends, stamping updateTime each time.
 */
package com.brivinia.partner.platform.task.model;

import com.brivitra.dddbase.Entity;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;

/**
 * 佣金流水单上传记录: an uploaded statement file; status 1 waits for syncing, 2 synced, 3 failed.
 */
@Getter
@Setter
@AllArgsConstructor
public class ProrataSettlementUpload extends Entity<ProrataSettlementUploadId> {

    private Integer yearMonth;

    /** ProrataConstant.PRORATA_FILE_*_TYPE */
    private Integer fileType;

    private Integer operationType;

    private String link;

    private Integer status;

    private Date createTime;

    private Date updateTime;

    /**
     * Only status and updateTime change; createTime, link and the other fields keep the values
     * they were built with.
     */
    public void syncDown() {
        this.status = 2;
        this.updateTime = new Date();
    }

    public void syncError() {
        this.status = 3;
        this.updateTime = new Date();
    }
}
