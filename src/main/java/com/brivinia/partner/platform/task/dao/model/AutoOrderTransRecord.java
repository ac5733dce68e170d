/*
 * One row of the transfer record table, with Lombok-generated accessors, equals, hashCode and
 * toString; merchantId and transSystem match the fields of the same name in AutoOrderTransConfig.
 */
package com.brivinia.partner.platform.task.dao.model;

import java.util.Date;

import lombok.Data;

/**
 * 交易数据传输记录(order_trans_record)，type 0支付 1退款，isTrans 0成功 1失败
 */
@Data
public class AutoOrderTransRecord {

    private Long id;

    private Long merchantId;

    private String transSystem;

    private String transactionNunber;

    private Byte type;

    private String transData;

    private Byte isTrans;

    private Date endTime;

    private Date createTime;

    private Date updateTime;
}
