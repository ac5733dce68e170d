package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import com.brivitra.domain.payment.model.orderPay.model.OrderPayRepository;
import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import javax.sql.DataSource;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Repository;

/**
 * Stand-in for the maker's payment domain (not served): loads pay orders from the project's
 * order_pay table; their events go out through the paymentMQProducer. It is also the
 * OrderPayRepository bean.
 */
@Repository
public class PayOrderRepository implements OrderPayRepository {

    private final JdbcTemplate jdbcTemplate;

    private final DefaultMQProducer producer;

    private final String topic;

    @Autowired
    public PayOrderRepository(DataSource dataSource, @Nullable @Qualifier("paymentMQProducer") DefaultMQProducer producer,
                              @Value("${rocketMQ.topic.payment.statistics}") String topic) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.producer = producer;
        this.topic = topic;
    }

    public PayOrder fromId(PayOrderId id) {
        return new PayOrder(id, jdbcTemplate.queryForMap(
            "select order_number, merchant_id, pay_entry, amount, status, create_time from order_pay where id = ?", id.getId()),
            producer, topic);
    }
}
