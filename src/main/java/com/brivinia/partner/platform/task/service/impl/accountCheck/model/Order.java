/*
 * Holds the data of one payment order as an entity keyed by OrderId: merchant and order numbers,
 * three separate amounts, goods details, buyer and app identifiers, a callback address and a
 * status taken from OrderPay.Status. The class has no logic or validation of its own, so any field
 * may be null until it is set.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.payment.model.orderPay.model.OrderPay;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, toString, equals and hashCode for the fields declared here.
 * By Lombok's default, the generated equals and hashCode ignore state inherited from Entity,
 * including the id.
 */
@Data
public class Order extends Entity<OrderId> {

    /**
     * 商户号
     */

    private String merchantNum;
    /**
     * 外部订单号
     */

    private String outOrderNum;
    /**
     * 订单号
     */

    private String orderNum;
    /**
     * 支付渠道类型
     */

    private Integer payChlType;

    /**
     * 实收金额
     */

    private BigDecimal receiptAmount;

    /**
     * 订单金额
     */

    private BigDecimal amount;
    /**
     * 支付金额
     */

    private BigDecimal payAmount;
    /**
     * 一维码
     */

    private String authCode;
    /**
     * 商品标记
     */

    private String goodsTag;
    /**
     * 商品描述
     */

    private String goodsDesc;
    /**
     * 商品详情
     */

    private String goodsDetail;
    /**
     * 订单状态
     */

    private OrderPay.Status status;

    /**
     * 回调url
     */

    private String callbackUrl;
    /**
     * 支付宝，微信商户端的openid
     */

    private String openId;
    /**
     * 微信公众号下用户openid
     */

    private String subOpenId;
    /**
     * 支付宝，微信商户端的appid
     */

    private String subAppid;
    /**
     * 买家用户id
     */

    private String buyerUserId;
    /**
     * 登录账号
     */

    private String buyerLoginId;
    /**
     * 预订单号
     */

    private String preOrderNum;
    /**
     * 第三方平台订单号
     */

    private String thirdOrderNum;
    /**
     * 附加信息
     */

    private String attachInfo;
    /**
     * 支付类型
     */

    private String payType;

}
