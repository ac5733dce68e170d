package com.brivinia.partner.platform.task.dao.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 退款订单(order_refund): status 0 processing, 1 success, 2 failed; the merchant's, the discount's
 * and the buyer's part of the refund amount; orderTranscationId = its order_transaction (type 1)
 */
@Data
public class AutoOrderRefund {

    private Long id;

    private Long orderId;

    private Long merchantId;

    private String refundOrderNumber;

    private Byte payEntry;

    private BigDecimal refundAmount;

    private BigDecimal refundMerchantAmount;

    private BigDecimal refundDiscountAmount;

    private BigDecimal refundBuyerAmount;

    private Byte status;

    private Date refundTime;

    private Long orderTranscationId;

    private Long storeId;

    private Date createTime;

    private Date updateTime;
}
