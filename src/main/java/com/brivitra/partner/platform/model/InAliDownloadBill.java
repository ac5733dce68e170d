package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 支付宝对账单明细(ali_download_bill): one line of an Alipay trade bill (业务明细). businessType is
 * 交易 or 退款; refund lines carry negative amounts and their refund number (退款批次号/请求号).
 */
@Data
public class InAliDownloadBill {
    private Long id;

    /** 支付宝交易号 */
    private String tradeNo;

    /** 商户订单号 */
    private String orderNumber;

    private String businessType;

    /** 完成时间 */
    private Date endTime;

    /** 订单金额 */
    private BigDecimal orderAmount;

    /** 商家实收 */
    private BigDecimal realAmount;

    /** 支付宝红包 */
    private BigDecimal redAmount;

    /** 集分宝 */
    private BigDecimal fenAmount;

    /** 支付宝优惠 */
    private BigDecimal aliDiscountAmount;

    /** 商家优惠 */
    private BigDecimal discountAmount;

    /** 券核销金额 */
    private BigDecimal quanAmount;

    /** 商家红包消费金额 */
    private BigDecimal redConsumeAmount;

    /** 卡消费金额 */
    private BigDecimal cardConsumeAmount;

    private String refundNumber;

    /** 服务费 */
    private BigDecimal serviceFee;
}
