package com.brivinia.partner.platform.task.model;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 平台订单母体清单
 */
@Data
public class BcrmPlatfromOrderPayList {

    /**
     * 支付入口
     */
    private Long payEntry;

    /**
     * 商户id
     */
    private Long merchantId;

    /**
     * 订单总数量
     */
    private Integer orderTotal;

    /**
     * 订单总金额
     */
    private BigDecimal totalAmount;

    /**
     * 收益计算时间
     */
    private String countTime;

    /**
     * 收益总金额
     */
    private BigDecimal prorataPrice;

    /**
     * 当天累计扣款
     */
    private BigDecimal subProrataPrice;

    /**
     * 退款总金额
     */
    private BigDecimal totalRefoundAmount;

    /**
     * 退款总笔数
     */
    private Integer totalRefoundCount;

    /**
     * 退款收益金额
     */
    private BigDecimal refundProrataPrice;

    /**
     * 当天累计退款
     */
    private BigDecimal subRefundProrataPrice;

    /**
     * 优惠总额
     */
    private BigDecimal totalDiscount;

    /**
     * 实付总额
     */
    private BigDecimal totalRealPay;

    /**
     * 实收总额
     */
    private BigDecimal totalPaidInAmount;

    /**
     * 更新时间
     */
    private Date updateTime;

    /**
     * 服务商分润
     */
    private BigDecimal facilitatorProrataPrice;

    /**
     * 服务商退款分润
     */
    private BigDecimal refundFacilitatorProrataPrice;

}
