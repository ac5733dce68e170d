/*
 * Declares MyBatis calls for AgentUserHasRole rows, with AgentUserHasRoleKey serving both as the
 * stored record and as the key; the interface has no by-key select or update, so any read or
 * change other than an insert or a by-key delete goes through AgentUserHasRoleCriteria.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentUserHasRoleCriteria;
import com.brivinia.partner.platform.model.AgentUserHasRoleKey;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentUserHasRoleMapper {
    int countByExample(AgentUserHasRoleCriteria example);

    int deleteByPrimaryKey(AgentUserHasRoleKey key);

    int insert(AgentUserHasRoleKey record);

    int insertSelective(AgentUserHasRoleKey record);

    List<AgentUserHasRoleKey> selectByExample(AgentUserHasRoleCriteria example);

    int updateByExampleSelective(@Param("record") AgentUserHasRoleKey record, @Param("example") AgentUserHasRoleCriteria example);

    int updateByExample(@Param("record") AgentUserHasRoleKey record, @Param("example") AgentUserHasRoleCriteria example);
}
