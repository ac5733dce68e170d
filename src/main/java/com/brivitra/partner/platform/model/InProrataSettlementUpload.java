/*
 * Row of prorata_settlement_upload: one uploaded statement file for a month, with its file and
 * operation type, link and status.
 */
package com.brivitra.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 佣金流水单上传记录(prorata_settlement_upload)
 */
@Data
public class InProrataSettlementUpload {
    private Long id;

    private Integer yearMonth;

    private Integer fileType;

    private Integer operationType;

    private String link;

    private Integer status;

    private Date createTime;

    private Date updateTime;
}
