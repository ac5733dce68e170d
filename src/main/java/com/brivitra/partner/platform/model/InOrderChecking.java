package com.brivitra.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * 对账修改记录(order_checking): one row per order a reconciliation changed; type 0 = payment change
 */
@Data
public class InOrderChecking {
    private Long id;

    private Long orderId;

    private Byte type;

    private Date createTime;

    private Date updateTime;
}
