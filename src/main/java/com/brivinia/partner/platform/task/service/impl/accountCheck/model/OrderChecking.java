/*
 * Domain view of one order_checking row, with getters only. Its identity comes from the Entity
 * base, typed by OrderCheckingId.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.model;

import com.brivitra.dddbase.Entity;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.Date;

/**
 * 对账修改记录(order_checking)：订单或退款修改前后的JSON；type 0 支付修改，1 退款修改
 */
@Getter
@AllArgsConstructor
public class OrderChecking extends Entity<OrderCheckingId> {

    private Long orderId;
    private String payOrderJson;
    private String modifyOrderJson;
    private Date createTime;
    private Date updateTime;
    private Byte type;
}
