package com.brivitra.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 微信对账单明细(wx_download_bill): one line of a WeChat Pay trade bill (bill_type ALL). Payment
 * lines have no refund state; poundage (手续费) and rata (费率, e.g. 0.60%) are kept as written.
 */
@Data
public class InWXDownloadBill {
    private Long id;

    /** 交易时间 */
    private Date endTime;

    /** 微信订单号 */
    private String tradeNo;

    /** 商户订单号 */
    private String orderNumber;

    private String tradeState;

    /** 应结订单金额 */
    private BigDecimal totalFee;

    /** 代金券金额 */
    private BigDecimal couponFee;

    /** 微信退款单号 */
    private String refundId;

    /** 商户退款单号 */
    private String refundOrder;

    private BigDecimal refundFee;

    /** 充值券退款金额 */
    private BigDecimal refundCouponFee;

    private String refundState;

    private String poundage;

    private String rata;

    /** 订单金额 */
    private BigDecimal orderFee;
}
