package com.brivinia.partner.platform.task.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 订单-聚合支付相关参数(order_cj_pay)
 */
@Data
public class OrderCjPay implements Serializable {

    /**
     * 主键
     */
    private Long                id;
    /**
     * 订单id
     */
    private Long                orderId;
    /**
     * 聚合通道的订单状态
     */
    private Byte                status;
    /**
     * 更新时间
     */
    private Date                updateTime;

}
