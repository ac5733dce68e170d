/*
 * MyBatis mapper for OrderCommission rows with no id-based methods, so every read, change and
 * delete goes through an OrderCommissionCriteria.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.OrderCommission;
import com.brivinia.partner.platform.model.OrderCommissionCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrderCommissionMapper {
    int countByExample(OrderCommissionCriteria example);

    int deleteByExample(OrderCommissionCriteria example);

    int insert(OrderCommission record);

    int insertSelective(OrderCommission record);

    List<OrderCommission> selectByExample(OrderCommissionCriteria example);

    int updateByExampleSelective(@Param("record") OrderCommission record, @Param("example") OrderCommissionCriteria example);

    /**
     * Returns how many rows the criteria matched and changed, so a caller aiming at one row should
     * check for 1.
     */
    int updateByExample(@Param("record") OrderCommission record, @Param("example") OrderCommissionCriteria example);
}
