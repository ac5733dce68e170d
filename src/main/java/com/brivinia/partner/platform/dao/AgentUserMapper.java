/*
 * Declares the MyBatis calls for AgentUser rows, binding each method by name to a mapped statement
 * and selecting rows by an AgentUserCriteria filter or by a Long id.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentUser;
import com.brivinia.partner.platform.model.AgentUserCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentUserMapper {
    int countByExample(AgentUserCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentUser record);

    int insertSelective(AgentUser record);

    List<AgentUser> selectByExample(AgentUserCriteria example);

    /**
     * Returns null when no AgentUser row has the given id.
     */
    AgentUser selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentUser record, @Param("example") AgentUserCriteria example);

    int updateByExample(@Param("record") AgentUser record, @Param("example") AgentUserCriteria example);

    int updateByPrimaryKeySelective(AgentUser record);

    int updateByPrimaryKey(AgentUser record);
}
