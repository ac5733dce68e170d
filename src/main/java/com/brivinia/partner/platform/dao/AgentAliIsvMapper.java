/*
 * MyBatis mapper for AgentAliIsv records keyed by a Long id. Each method runs the mapped statement
 * of the same name, pairing by-key access with bulk count, select, update and delete filtered by
 * an AgentAliIsvCriteria.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentAliIsv;
import com.brivinia.partner.platform.model.AgentAliIsvCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentAliIsvMapper {
    int countByExample(AgentAliIsvCriteria example);

    int deleteByExample(AgentAliIsvCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentAliIsv record);

    int insertSelective(AgentAliIsv record);

    List<AgentAliIsv> selectByExample(AgentAliIsvCriteria example);

    AgentAliIsv selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentAliIsv record, @Param("example") AgentAliIsvCriteria example);

    int updateByExample(@Param("record") AgentAliIsv record, @Param("example") AgentAliIsvCriteria example);

    int updateByPrimaryKeySelective(AgentAliIsv record);

    int updateByPrimaryKey(AgentAliIsv record);
}
