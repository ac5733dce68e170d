/*
 * Declares a MyBatis mapper for AgentWXRewardRefundOrder rows, bound by method name to mapped
 * statements; AgentWXRewardRefundOrderCriteria filters sets of rows and the Long id picks one.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXRewardRefundOrder;
import com.brivinia.partner.platform.model.AgentWXRewardRefundOrderCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXRewardRefundOrderMapper {
    int countByExample(AgentWXRewardRefundOrderCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXRewardRefundOrder record);

    int insertSelective(AgentWXRewardRefundOrder record);

    List<AgentWXRewardRefundOrder> selectByExample(AgentWXRewardRefundOrderCriteria example);

    /**
     * Returns null when no row has the id; MyBatis throws if the statement yields more than one
     * row.
     */
    AgentWXRewardRefundOrder selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXRewardRefundOrder record, @Param("example") AgentWXRewardRefundOrderCriteria example);

    int updateByExample(@Param("record") AgentWXRewardRefundOrder record, @Param("example") AgentWXRewardRefundOrderCriteria example);

    int updateByPrimaryKeySelective(AgentWXRewardRefundOrder record);

    int updateByPrimaryKey(AgentWXRewardRefundOrder record);
}
