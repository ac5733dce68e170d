/*
 * One customer-service message to a single openId, where message carries the content in the form
 * that type names.
 */
package com.brivinia.partner.platform.task.vo;

import lombok.Data;

/**
 * 公众号客服消息：merchantId为-1时用accessToken发送，否则用商户公众号的授权token；type为text、image或card
 */
@Data
public class WxCustomPushInfo {

    private String openId;

    private Long merchantId;

    private String message;

    private String accessToken;

    private String type;
}
