package com.brivitra.domain.payment.model.orderPay.model;

/**
 * Stand-in for the maker's payment domain (not served): the repository of pay orders, as
 * CJPayOrderServiceImpl takes it; the bean is the payment-domain stand-in PayOrderRepository.
 */
public interface OrderPayRepository {
}
