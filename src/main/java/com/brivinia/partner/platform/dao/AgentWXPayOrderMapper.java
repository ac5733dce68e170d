/*
 * Declares a MyBatis mapper for AgentWXPayOrder rows, implemented at runtime and bound by method
 * name to mapped statements; criteria objects select sets of rows and a Long id selects one.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPayOrder;
import com.brivinia.partner.platform.model.AgentWXPayOrderCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXPayOrderMapper {
    int countByExample(AgentWXPayOrderCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXPayOrder record);

    int insertSelective(AgentWXPayOrder record);

    List<AgentWXPayOrder> selectByExample(AgentWXPayOrderCriteria example);

    AgentWXPayOrder selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXPayOrder record, @Param("example") AgentWXPayOrderCriteria example);

    int updateByExample(@Param("record") AgentWXPayOrder record, @Param("example") AgentWXPayOrderCriteria example);

    int updateByPrimaryKeySelective(AgentWXPayOrder record);

    int updateByPrimaryKey(AgentWXPayOrder record);
}
