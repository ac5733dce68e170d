/*
 * Carries one trade event for a merchant and store, with Lombok @Data generating accessors;
 * tradeAmount is text, not a number.
 */
package com.brivinia.partner.platform.task.vo;

import lombok.Data;

import java.util.Date;

@Data
public class PushRedisInfo {

    private Long  merchantId;

    private Long merchantUserId;

    private Long storeUserId;

    private Long storeId;

    private Byte type;

    private String orderNumber;

    private String tradeAmount;

    private Date tradeTime;

    private String tradeType;
}
