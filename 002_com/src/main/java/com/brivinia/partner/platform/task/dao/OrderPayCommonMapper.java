package com.brivinia.partner.platform.task.dao;

import com.triman.mybatis.generator.plugin.Page;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrderPayCommonMapper {

    /**
     * 第一笔订单的创建时间，无订单时为null
     */
    Date selectStartDate();

    List<Long> getOrderIdListByCreateTime(@Param("startTime") String startTime, @Param("endTime") String endTime, @Param("page") Page page);
}
