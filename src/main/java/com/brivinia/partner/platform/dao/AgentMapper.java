/*
 * Maps Agent rows through MyBatis, addressing them by Long id or by AgentCriteria, and every write
 * returns an affected-row count.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.Agent;
import com.brivinia.partner.platform.model.AgentCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentMapper {
    int countByExample(AgentCriteria example);

    /**
     * A return of 0 means no row with this id was affected.
     */
    int deleteByPrimaryKey(Long id);

    int insert(Agent record);

    int insertSelective(Agent record);

    List<Agent> selectByExample(AgentCriteria example);

    Agent selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") Agent record, @Param("example") AgentCriteria example);

    int updateByExample(@Param("record") Agent record, @Param("example") AgentCriteria example);

    int updateByPrimaryKeySelective(Agent record);

    int updateByPrimaryKey(Agent record);
}
