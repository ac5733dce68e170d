/*
 * Plain data holder for one merchant's payment fee settings; Lombok @Data generates its getters,
 * setters, equals, hashCode and toString, so callers read and set every field through those
 * accessors.
 */
package com.brivinia.partner.platform.task.model;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class MerchantOrderStatisticsInfo {

    private Long merchantId;//商户

    private Long payEntry;//支付方式

    /**
     * Both default rates start at exactly 0.002, since BigDecimal.valueOf goes through the
     * double's shortest decimal string, and stay so until a setter replaces them.
     */
    private BigDecimal wxFee = BigDecimal.valueOf(0.002);
    private BigDecimal aliFee = BigDecimal.valueOf(0.002);

    private BigDecimal cj_wxFee;// 存储微信费率
    private BigDecimal cj_aliFee;// 存储支付宝费率

    private BigDecimal unionPayFeeMin;// 银联费率下限
    private BigDecimal unionPayFeeMax;// 银联费率上限

}
