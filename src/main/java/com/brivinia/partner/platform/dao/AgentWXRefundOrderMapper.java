/*
 * Declares a MyBatis mapper for AgentWXRefundOrder rows, bound by method name to mapped
 * statements; criteria calls cover sets of rows and id calls one row.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXRefundOrder;
import com.brivinia.partner.platform.model.AgentWXRefundOrderCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXRefundOrderMapper {
    int countByExample(AgentWXRefundOrderCriteria example);

    /**
     * Returns the number of deleted rows, so 0 means no row had that id.
     */
    int deleteByPrimaryKey(Long id);

    int insert(AgentWXRefundOrder record);

    int insertSelective(AgentWXRefundOrder record);

    List<AgentWXRefundOrder> selectByExample(AgentWXRefundOrderCriteria example);

    AgentWXRefundOrder selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXRefundOrder record, @Param("example") AgentWXRefundOrderCriteria example);

    int updateByExample(@Param("record") AgentWXRefundOrder record, @Param("example") AgentWXRefundOrderCriteria example);

    int updateByPrimaryKeySelective(AgentWXRefundOrder record);

    int updateByPrimaryKey(AgentWXRefundOrder record);
}
