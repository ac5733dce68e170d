package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import com.alibaba.fastjson.JSON;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.common.message.Message;

/**
 * Stand-in for the maker's payment domain (not served): a pay order (order_pay row) that publishes
 * its statistics events, as JSON, to RocketMQ (tag PAY for a status change, REFUND for a refund).
 */
public class PayOrder {

    /**
     * Order states, by the code stored in order_pay.status.
     */
    public enum Status {
        NOT_PAID(0),
        PAID(1),
        CLOSED(2),
        REFUNDED(3),
        REFUND_PROCESSING(4),
        PARTIAL_REFUNDED(5);

        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static Status getStatusByCode(int code) {
            for (Status status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            throw new IllegalArgumentException("unknown order status " + code);
        }
    }

    private final PayOrderId id;

    private final Map<String, Object> row;

    private final Status status;

    private final DefaultMQProducer producer;

    private final String topic;

    PayOrder(PayOrderId id, Map<String, Object> row, DefaultMQProducer producer, String topic) {
        this.id = id;
        this.row = row;
        this.status = Status.getStatusByCode(((Number) row.get("status")).intValue());
        this.producer = producer;
        this.topic = topic;
    }

    public PayOrderId getId() {
        return id;
    }

    public Status getStatus() {
        return status;
    }

    public void publishPayStatisticsEvent(Status from, Status to) {
        Map<String, Object> event = event();
        event.put("fromStatus", from.name());
        event.put("toStatus", to.name());
        send("PAY", event);
    }

    public void publishRefundStatisticsEvent(String refundOrderNumber, Date refundTime, BigDecimal refundAmount,
                                             Refundment.Status from, Refundment.Status to) {
        Map<String, Object> event = event();
        event.put("refundOrderNumber", refundOrderNumber);
        event.put("refundTime", refundTime);
        event.put("refundAmount", refundAmount);
        event.put("fromStatus", from.name());
        event.put("toStatus", to.name());
        send("REFUND", event);
    }

    private Map<String, Object> event() {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("orderId", id.getId());
        event.put("orderNumber", row.get("order_number"));
        event.put("merchantId", row.get("merchant_id"));
        event.put("payEntry", row.get("pay_entry"));
        event.put("amount", row.get("amount"));
        event.put("createTime", row.get("create_time"));
        return event;
    }

    private void send(String tag, Map<String, Object> event) {
        try {
            producer.send(new Message(topic, tag, String.valueOf(id.getId()),
                JSON.toJSONString(event).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("statistics event of order " + id.getId() + " not sent", e);
        }
    }
}
