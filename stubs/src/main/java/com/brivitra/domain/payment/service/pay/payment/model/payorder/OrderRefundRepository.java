package com.brivitra.domain.payment.service.pay.payment.model.payorder;

import com.brivitra.domain.payment.orderpay.model.PayOrderId;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Stand-in for the maker's payment domain (not served): reads the refunds of a pay order from the
 * project's order_refund table.
 */
@Repository
public class OrderRefundRepository {

    private final JdbcTemplate jdbcTemplate;

    @Autowired
    public OrderRefundRepository(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    public List<OrderRefund> orderRefundList(PayOrderId payOrderId) {
        return jdbcTemplate.query(
            "select refund_order_number, refund_time, refund_amount, status from order_refund where order_id = ? order by id",
            (rs, i) -> new OrderRefund(rs.getString(1), rs.getTimestamp(2), rs.getBigDecimal(3),
                rs.getObject(4) == null ? null : Refundment.Status.getStatusByCode(rs.getInt(4))),
            payOrderId.getId());
    }
}
