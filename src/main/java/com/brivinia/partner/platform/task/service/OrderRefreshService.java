package com.brivinia.partner.platform.task.service;

/**
 * 订单刷新(冲正)：按退款单重算订单的退款信息和状态
 */
public interface OrderRefreshService {

    /**
     * @param startDateStr yyyy-MM-dd，空为一个月前
     * @param endDateStr   yyyy-MM-dd，空为今天
     * @param refreshType  REFRESH_REVERSE 或 REFUND_REVERSE
     */
    void refreshOrder(String startDateStr, String endDateStr, String refreshType);
}
