/*
 * Mutable record of one payment order, with Lombok's @Data generating getters, setters, equals,
 * hashCode and toString from these fields.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.model;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class CJPayOrder {

    private String merchantNo;
    private String orderNumber;
    private String transactionNumber;
    private String thirdOrderNumber;
    private String tradeType;
    private String payEntry;
    private String payType;
    private BigDecimal amount;
    private BigDecimal paidInAmount;
    /**
     * Held as plain text, not a Date.
     */
    private String tradeTime;
    private BigDecimal serviceFee;

}
