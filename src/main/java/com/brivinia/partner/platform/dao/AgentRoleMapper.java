/*
 * Declares the MyBatis data-access calls for AgentRole rows: each method is bound by its name to a
 * mapped statement in this interface's namespace, and rows are reached either by a Long id or by
 * an AgentRoleCriteria filter.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentRole;
import com.brivinia.partner.platform.model.AgentRoleCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentRoleMapper {
    int countByExample(AgentRoleCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentRole record);

    int insertSelective(AgentRole record);

    List<AgentRole> selectByExample(AgentRoleCriteria example);

    AgentRole selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentRole record, @Param("example") AgentRoleCriteria example);

    int updateByExample(@Param("record") AgentRole record, @Param("example") AgentRoleCriteria example);

    int updateByPrimaryKeySelective(AgentRole record);

    int updateByPrimaryKey(AgentRole record);
}
