/*
 * Reads and writes AgentLog rows through MyBatis, keyed by a Long id or filtered by
 * AgentLogCriteria.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentLog;
import com.brivinia.partner.platform.model.AgentLogCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentLogMapper {
    int countByExample(AgentLogCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentLog record);

    int insertSelective(AgentLog record);

    /**
     * Bound to a separate statement from selectByExample but filling the same AgentLog type, so
     * which columns a loaded object carries depends on which of the two selects produced it.
     */
    List<AgentLog> selectByExampleWithBLOBs(AgentLogCriteria example);

    List<AgentLog> selectByExample(AgentLogCriteria example);

    AgentLog selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentLog record, @Param("example") AgentLogCriteria example);

    int updateByExampleWithBLOBs(@Param("record") AgentLog record, @Param("example") AgentLogCriteria example);

    int updateByExample(@Param("record") AgentLog record, @Param("example") AgentLogCriteria example);

    int updateByPrimaryKeySelective(AgentLog record);

    int updateByPrimaryKeyWithBLOBs(AgentLog record);

    int updateByPrimaryKey(AgentLog record);
}
