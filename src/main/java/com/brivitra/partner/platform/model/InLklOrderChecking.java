package com.brivitra.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 拉卡拉聚合对账修改记录(lkl_order_checking): one row per order or refund the Lakala check changed;
 * type 0 = payment, 1 = refund; tradeDate = the bill's day as yyyyMMdd
 */
@Data
public class InLklOrderChecking {
    private Long id;

    private String orderNum;

    private Integer type;

    private Integer tradeDate;

    private String payOrderJson;

    private String modifyOrderJson;

    private Date createTime;

    private Date updateTime;
}
