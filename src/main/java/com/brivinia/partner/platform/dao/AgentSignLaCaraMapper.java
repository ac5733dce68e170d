/*
 * Declares MyBatis operations for AgentSignLaCara rows, with criteria-based count, select and
 * update calls alongside id-based read, update and delete calls.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentSignLaCara;
import com.brivinia.partner.platform.model.AgentSignLaCaraCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentSignLaCaraMapper {
    int countByExample(AgentSignLaCaraCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentSignLaCara record);

    int insertSelective(AgentSignLaCara record);

    List<AgentSignLaCara> selectByExample(AgentSignLaCaraCriteria example);

    /**
     * Returns null when no row has the id, and MyBatis throws if the statement yields more than
     * one row.
     */
    AgentSignLaCara selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentSignLaCara record, @Param("example") AgentSignLaCaraCriteria example);

    int updateByExample(@Param("record") AgentSignLaCara record, @Param("example") AgentSignLaCaraCriteria example);

    int updateByPrimaryKeySelective(AgentSignLaCara record);

    int updateByPrimaryKey(AgentSignLaCara record);
}
