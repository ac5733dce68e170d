/*
 * Trade notification pushed to the App. Every field, the amount and pay time included, is a
 * String, so callers format values before setting them.
 */
package com.brivinia.partner.platform.task.vo;

import lombok.Data;

/**
 * 推送给App的交易消息，整体以JSON作为透传内容
 */
@Data
public class PushMessage {

    private String msgType;

    /**
     * Constants.TradeType的code
     */
    private String tradeType;

    private String orderNumber;

    private String orderAmount;

    private String payTime;

    /**
     * 收款入口，Constants.PayEntry的code
     */
    private String payType;

    private String merchentName;

    /**
     * Constants.SoundSwitch的code
     */
    private String soundSwitch;
}
