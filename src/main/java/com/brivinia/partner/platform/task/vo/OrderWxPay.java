package com.brivinia.partner.platform.task.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 订单-微信支付相关参数(order_wx_pay)
 */
@Data
public class OrderWxPay implements Serializable {

    /**
     * 主键
     */
    private Long                id;
    /**
     * 订单id
     */
    private Long                orderId;
    /**
     * 交易状态：SUCCESS, REFUND, NOTPAY, CLOSED, REVOKED, PAYERROR
     */
    private String              tradeState;
    /**
     * 更新时间
     */
    private Date                updateTime;

}
