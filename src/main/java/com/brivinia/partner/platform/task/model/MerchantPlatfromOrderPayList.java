/*
 * Carries one row of order payment figures (counts, amounts, fees, discounts, refunds) keyed by
 * agent, merchant, store, operator, QR code and channel ids; it has only fields.
 */
package com.brivinia.partner.platform.task.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates the accessors, equals, hashCode and toString; all fields are boxed, so unset
 * values stay null.
 */
@Data
public class MerchantPlatfromOrderPayList {

    //订单总数
    private Long orderTotal;
    //代理商Id
    private Long agentId;
    //直属商户号
    private Long merchantId;
    //门店id
    private Long storeId;

    //操作员id
    private Long storeUserId;

    //二维码id
    private Long qrcodeId;

    //渠道id
    private Byte payChannelId;
    //支付入口
    private Byte payEntry;
    //支付类型
    private Byte payTerminal;
    //订单支付状态
    private Byte status;
    //交易金额
    private BigDecimal amount;
    //折扣
    private BigDecimal discount;
    //实付金额
    private BigDecimal realPayAmount;
    //退款count
    private Integer refundCount;
    //退款金额 
    private BigDecimal refundAmount;
    //退款手续费
    private BigDecimal settlementRefundFee;
    //订单手续费		
    private BigDecimal settlementTotalFee;
    //通道成本 
    private Double prorata;
    //成本分润		
    private Double subProrata;

    /**
     * Kept as a String, unlike updateTime, so callers format and parse it themselves.
     */
    private String createTime;			//订单时间

    /**
     * Lombok's equals uses BigDecimal.equals, so 1.0 and 1.00 compare unequal.
     */
    private BigDecimal actualRevenue;	//用户到账值
    private BigDecimal merchantDiscount;
    private BigDecimal otherDiscount;
    private Date updateTime;
    private BigDecimal serviceFee;
	private BigDecimal refundServiceFee;	//退款手续费
}
