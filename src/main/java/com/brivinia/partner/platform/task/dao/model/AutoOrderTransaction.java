package com.brivinia.partner.platform.task.dao.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 交易流水(order_transaction): type 0 payment, 1 refund; status 3 = confirmed by the channel's
 * bill; checkStatus 1 = reconciled; serviceRate / serviceFee = the channel's rate (percent) and fee
 */
@Data
public class AutoOrderTransaction {

    private Long id;

    private Long orderId;

    private Byte type;

    private Byte status;

    private Date endTime;

    private BigDecimal serviceRate;

    private BigDecimal serviceFee;

    private Byte checkStatus;

    private Date updateTime;
}
