/*
 * Payment order record that extends Order with extra channel fields; @Data generates accessors,
 * and its equals and hashCode compare only the fields declared here, not inherited Order fields.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.model;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class MybankOrder extends Order{

    private Integer payStatus;
    private Date payTime;
    private String currency;
    private String operatorId;
    private String storeId;
    private String deviceId;
    private String deviceIp;
    /**
     * Held as a string, unlike payTime, which is a Date.
     */
    private String expireTime;
    private Integer settleType;
    private String payLimit;
    private String alipayStoreId;
    private String sysServiceProvicerId;
    private String checkLaterNm;
    private String bankType;
    private String payChanOrderNo;
    private String merchantOrderNo;
    private BigDecimal couponFee;
    private String isSubscribe;
    private BigDecimal invoiceAmount;
    private BigDecimal serviceFee;
    private String tradeTime;

}
