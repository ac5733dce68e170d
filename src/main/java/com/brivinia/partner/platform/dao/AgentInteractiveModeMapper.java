/*
 * Maps AgentInteractiveMode rows through MyBatis, which binds each method by name to a statement
 * in this interface's namespace. Rows are reached by a Long id or by an
 * AgentInteractiveModeCriteria filter, and writes return the affected row count.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentInteractiveMode;
import com.brivinia.partner.platform.model.AgentInteractiveModeCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentInteractiveModeMapper {
    int countByExample(AgentInteractiveModeCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentInteractiveMode record);

    int insertSelective(AgentInteractiveMode record);

    List<AgentInteractiveMode> selectByExample(AgentInteractiveModeCriteria example);

    AgentInteractiveMode selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentInteractiveMode record, @Param("example") AgentInteractiveModeCriteria example);

    int updateByExample(@Param("record") AgentInteractiveMode record, @Param("example") AgentInteractiveModeCriteria example);

    int updateByPrimaryKeySelective(AgentInteractiveMode record);

    int updateByPrimaryKey(AgentInteractiveMode record);
}
