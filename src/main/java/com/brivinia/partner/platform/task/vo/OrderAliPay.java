package com.brivinia.partner.platform.task.vo;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单-支付宝相关参数
 */
@Data
public class OrderAliPay implements Serializable {

    /**
     * 主键
     */
    private Long                id;
    /**
     * 订单id
     */
    private Long                orderId;
    /**
     * 支付宝交易号
     */
    private String              tradeNo;
    /**
     * 买家支付宝账号
     */
    private String              buyerLogonId;
    /**
     * 订单金额，单位：元
     */
    private BigDecimal          totalAmount;
    /**
     * 实收金额，单位：元
     */
    private BigDecimal          receiptAmount;
    /**
     * 用户在交易中支付的金额
     */
    private BigDecimal          buyerPayAmount;
    /**
     * 使用集分宝付的金额
     */
    private BigDecimal          pointAmount;
    /**
     * 发票金额
     */
    private BigDecimal          invoiceAmount;
    /**
     * 用户储蓄卡支付金额
     */
    private BigDecimal          cardBalance;
    /**
     * 门店名称
     */
    private String              storeName;
    /**
     * 支付宝userId
     */
    private String              buyerUserId;
    /**
     * 创建时间
     */
    private Date                createTime;
    /**
     * 更新时间
     */
    private Date                updateTime;
    /**
     * 支付宝联合运营商id
     */
    private Long                aliIsvId;
    /**
     * 交易状态
     */
    private String              tradeStatus;
    /**
     * 交易资金明细信息币种
     */
    private String              transCurrency;
    /**
     * 支付宝侧交易结算币种
     */
    private String              settleCurrency;
    /**
     * 支付宝侧交易支付使用的币种
     */
    private String              payCurrency;
    /**
     * 支付宝侧结算金额
     */
    private BigDecimal          settleAmount;
    /**
     * 支付币种订单金额,货币单位为：分。
     */
    private BigDecimal          payAmount;
    /**
     * 结算币种兑换标价币种汇率
     */
    private BigDecimal          settleTransRate;
    /**
     * 交易币种兑换支付币种汇率
     */
    private BigDecimal          transPayRate;
    /**
     * 合作伙伴应收的服务费
     */
    private BigDecimal          chargeAmount;
    /**
     * 实际收取商户的总服务费，货币单位：元。
     */
    private BigDecimal          mdiscountAmount;
    /**
     * 商家优惠金额
     */
    private BigDecimal          discountAmount;
    /**
     * 通知时间
     */
    private Date                gmtPayment;
    /**
     * 支付宝通知记录时间
     */
    private Date                sendPayDate;
    /**
     * 支付宝门店编号
     */
    private String              storeId;
    /**
     * 支付宝设备编号
     */
    private String              terminalId;
    /**
     * 交易收费标识
     */
    private String              chargeFlags;
    /**
     * 扩展参数
     */
    private String              businessParams;
    /**
     * 支付宝结算单号
     */
    private String              settlementId;
    /**
     * 支付信息
     */
    private String              authTradePayMode;
    /**
     * 买家用户类型
     */
    private String              buyerUserType;

}
