/*
 * Queries payment orders by creation time and recomputes their refund figures.
 */
package com.brivinia.partner.platform.task.dao;

import com.brivinia.partner.platform.task.dao.dto.OrderDetailDTO;
import com.triman.mybatis.generator.plugin.Page;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrderPayCommonMapper {

    /**
     * 第一笔订单的创建时间，无订单时为null
     */
    Date selectStartDate();

    /**
     * Takes string bounds and a Page for LIMIT/OFFSET, so ids can be read page by page.
     * selectOrderListByCreateTime takes Date bounds instead.
     */
    List<Long> getOrderIdListByCreateTime(@Param("startTime") String startTime, @Param("endTime") String endTime, @Param("page") Page page);

    List<OrderDetailDTO> selectOrderListByCreateTime(@Param("startTime") Date startTime, @Param("endTime") Date endTime);

    /**
     * 按退款单重算一个订单的退款笔数、金额、时间和状态
     */
    int refreshOrderRefund(@Param("orderId") Long orderId);
}
