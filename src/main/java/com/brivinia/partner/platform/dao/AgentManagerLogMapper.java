/*
 * Gives MyBatis access to AgentManagerLog rows. Each update comes in plain, Selective and
 * WithBLOBs forms that share a signature but bind to distinct statements.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentManagerLog;
import com.brivinia.partner.platform.model.AgentManagerLogCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentManagerLogMapper {
    int countByExample(AgentManagerLogCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentManagerLog record);

    int insertSelective(AgentManagerLog record);

    /**
     * Returns an empty list rather than null when no row matches the criteria; this select and the
     * plain one differ only in their bound statement.
     */
    List<AgentManagerLog> selectByExampleWithBLOBs(AgentManagerLogCriteria example);

    List<AgentManagerLog> selectByExample(AgentManagerLogCriteria example);

    AgentManagerLog selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentManagerLog record, @Param("example") AgentManagerLogCriteria example);

    int updateByExampleWithBLOBs(@Param("record") AgentManagerLog record, @Param("example") AgentManagerLogCriteria example);

    int updateByExample(@Param("record") AgentManagerLog record, @Param("example") AgentManagerLogCriteria example);

    int updateByPrimaryKeySelective(AgentManagerLog record);

    /**
     * The record supplies both the key to match and the values to write.
     */
    int updateByPrimaryKeyWithBLOBs(AgentManagerLog record);

    int updateByPrimaryKey(AgentManagerLog record);
}
