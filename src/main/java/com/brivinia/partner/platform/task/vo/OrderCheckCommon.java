/*
 * Holds one order's check data: it inherits the fields of AgentPayOrder and adds amounts, states
 * and identifiers such as trade and refund numbers, each kept in a private field with a plain
 * getter and setter. No method computes or validates anything, so every added field stays null
 * until a setter fills it. Callers must therefore handle null before doing arithmetic or
 * comparisons on the amounts.
 */
package com.brivinia.partner.platform.task.vo;

import com.brivinia.partner.platform.model.AgentPayOrder;

import java.math.BigDecimal;

public class OrderCheckCommon extends AgentPayOrder {

    private String businessType;

    //支付宝系统的orderAmount总金额
    private BigDecimal aliOrderAmount;

    private String tradeState;

    /**
     * The BigDecimal amounts should be compared by value through compareTo, because equals also
     * checks scale, so 1.0 and 1.00 are not equal under equals.
     */
    private BigDecimal totalFee;

    private String refundState;

    private BigDecimal refundFee;

    private String refundId;

    private BigDecimal couponFee;

    private BigDecimal aliDiscountAmount;

    /**
     * refundOrder, refundId and tradeNo are separate String fields, and nothing here links one to
     * another or checks that they agree.
     */
    private String refundOrder;

    private String tradeNo;

    private BigDecimal refundCouponFee;

    private BigDecimal applyRefundFee;

    private BigDecimal orderFee;

    private String rataNote;

    /**
     * Each getter hands back the stored BigDecimal itself; BigDecimal is immutable, so a caller
     * cannot alter this field through the returned value, only replace it with a setter.
     */
    public BigDecimal getRefundCouponFee() {
        return refundCouponFee;
    }

    /**
     * Setters store the argument as given, including null, with no check on scale or sign.
     */
    public void setRefundCouponFee(BigDecimal refundCouponFee) {
        this.refundCouponFee = refundCouponFee;
    }

    public BigDecimal getApplyRefundFee() {
        return applyRefundFee;
    }

    public void setApplyRefundFee(BigDecimal applyRefundFee) {
        this.applyRefundFee = applyRefundFee;
    }

    public BigDecimal getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(BigDecimal orderFee) {
        this.orderFee = orderFee;
    }

    public String getRataNote() {
        return rataNote;
    }

    public void setRataNote(String rataNote) {
        this.rataNote = rataNote;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getRefundOrder() {
        return refundOrder;
    }

    public void setRefundOrder(String refundOrder) {
        this.refundOrder = refundOrder;
    }

    public BigDecimal getAliDiscountAmount() {
        return aliDiscountAmount;
    }

    public void setAliDiscountAmount(BigDecimal aliDiscountAmount) {
        this.aliDiscountAmount = aliDiscountAmount;
    }

    public BigDecimal getCouponFee() {
        return couponFee;
    }

    public void setCouponFee(BigDecimal couponFee) {
        this.couponFee = couponFee;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public BigDecimal getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(BigDecimal totalFee) {
        this.totalFee = totalFee;
    }

    public String getRefundState() {
        return refundState;
    }

    public void setRefundState(String refundState) {
        this.refundState = refundState;
    }

    public BigDecimal getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(BigDecimal refundFee) {
        this.refundFee = refundFee;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public BigDecimal getAliOrderAmount() {
        return aliOrderAmount;
    }

    public void setAliOrderAmount(BigDecimal aliOrderAmount) {
        this.aliOrderAmount = aliOrderAmount;
    }

    public String getRefundId() {
        return refundId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }
}
