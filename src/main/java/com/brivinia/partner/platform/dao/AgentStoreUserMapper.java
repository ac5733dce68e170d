/*
 * Declares MyBatis access to AgentStoreUser rows, filtered by AgentStoreUserCriteria or addressed
 * by a Long id.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentStoreUser;
import com.brivinia.partner.platform.model.AgentStoreUserCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentStoreUserMapper {
    int countByExample(AgentStoreUserCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentStoreUser record);

    int insertSelective(AgentStoreUser record);

    List<AgentStoreUser> selectByExample(AgentStoreUserCriteria example);

    AgentStoreUser selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentStoreUser record, @Param("example") AgentStoreUserCriteria example);

    int updateByExample(@Param("record") AgentStoreUser record, @Param("example") AgentStoreUserCriteria example);

    /**
     * Takes one record and returns the affected-row count; the key the statement matches on has to
     * come from the record itself, because no separate key argument exists.
     */
    int updateByPrimaryKeySelective(AgentStoreUser record);

    int updateByPrimaryKey(AgentStoreUser record);
}
