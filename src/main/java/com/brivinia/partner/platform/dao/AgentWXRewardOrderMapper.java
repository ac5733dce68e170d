/*
 * Declares a MyBatis mapper for AgentWXRewardOrder rows, implemented at runtime and bound by
 * method name; criteria objects filter sets of rows and the Long id addresses one.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXRewardOrder;
import com.brivinia.partner.platform.model.AgentWXRewardOrderCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXRewardOrderMapper {
    int countByExample(AgentWXRewardOrderCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXRewardOrder record);

    int insertSelective(AgentWXRewardOrder record);

    List<AgentWXRewardOrder> selectByExample(AgentWXRewardOrderCriteria example);

    AgentWXRewardOrder selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXRewardOrder record, @Param("example") AgentWXRewardOrderCriteria example);

    int updateByExample(@Param("record") AgentWXRewardOrder record, @Param("example") AgentWXRewardOrderCriteria example);

    int updateByPrimaryKeySelective(AgentWXRewardOrder record);

    int updateByPrimaryKey(AgentWXRewardOrder record);
}
