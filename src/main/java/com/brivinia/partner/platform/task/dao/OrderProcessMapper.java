package com.brivinia.partner.platform.task.dao;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

/**
 * 订单处理(order_pay)
 */
public interface OrderProcessMapper {

    /**
     * 关闭创建时间在区间内的待支付订单
     */
    int updateToBePaidOrder(@Param("startTime") Date startTime, @Param("endTime") Date endTime);
}
