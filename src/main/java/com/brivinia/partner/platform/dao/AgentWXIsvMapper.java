/*
 * Declares the MyBatis calls for AgentWXIsv rows, using an AgentWXIsvCriteria for filtered counts,
 * lists and updates and a Long id for single rows.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXIsv;
import com.brivinia.partner.platform.model.AgentWXIsvCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXIsvMapper {
    /**
     * Returns the number of rows matching the criteria as an int.
     */
    int countByExample(AgentWXIsvCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXIsv record);

    int insertSelective(AgentWXIsv record);

    List<AgentWXIsv> selectByExample(AgentWXIsvCriteria example);

    AgentWXIsv selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXIsv record, @Param("example") AgentWXIsvCriteria example);

    int updateByExample(@Param("record") AgentWXIsv record, @Param("example") AgentWXIsvCriteria example);

    int updateByPrimaryKeySelective(AgentWXIsv record);

    int updateByPrimaryKey(AgentWXIsv record);
}
