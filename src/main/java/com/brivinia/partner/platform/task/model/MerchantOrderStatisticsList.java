/*
 * Mutable record of order counts, money totals and identifying ids for one row of order
 * statistics, with Lombok @Data generating accessors, equals, hashCode and toString. Money fields
 * use BigDecimal so sums keep exact decimal places, while counts are Integer and codes such as
 * status or payEntry are Byte.
 */
package com.brivinia.partner.platform.task.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * No field has a default, so anything never set stays null; with NON_NULL, Jackson then leaves
 * that property out of the JSON entirely instead of writing null, and readers must treat a missing
 * key as unset.
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantOrderStatisticsList {
    /**
     * 自增id
     */
    private Integer id;

    /**
     * 代理商
     */
    private Long agentId;

    /**
     * 商户
     */
    private Long merchantId;

    /**
     * 门店
     */
    private Long storeId;

    /**
     * 收银员
     */
    private Long storeUserId;

    /**
     * 二维码
     */
    private Long qrcodeId;

    /**
     * 状态
     */
    private Byte status;

    /**
     * 终端
     */
    private Byte payTerminal;

    /**
     * 支付方式
     */
    private Byte payEntry;

    /**
     * 支付系统通道
     */
    private Byte payChannelId;
    /**
     * 订单时间
     */
    private Date createTime;


    /**
     * 更新时间
     */
    private Date updateTime;


    /**
     * 收益额
     */
    private BigDecimal actualRevenue;

    /**
     * 商户实收
     */
    private BigDecimal merchantRealReceive;

    /**
     * 商户实退
     */
    private BigDecimal merchantRealRefund;

    /**
     * 消费者支付
     */
    private BigDecimal customersPay;

    /**
     * 订单总额
     */
    private BigDecimal orderAmount;

    /**
     * 退款总额
     */
    private BigDecimal refundAmount;

    /**
     * 订单笔数
     */
    private Integer orderTotal;

    /**
     * 退款笔数
     */
    private Integer refundTotal;

    /**
     * 商户让利
     */
    private BigDecimal merchantDiscount;

    /**
     * 其他优惠
     */
    private BigDecimal otherDiscount;
    
    
}
