/*
 * MyBatis mapper for AgentLaCaraPay rows. MyBatis dispatches each method to the mapped statement
 * named after it, so renaming a method here breaks its binding.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentLaCaraPay;
import com.brivinia.partner.platform.model.AgentLaCaraPayCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentLaCaraPayMapper {
    /**
     * Returns how many rows match the criteria; the int results of the insert, update and delete
     * methods are row counts that MyBatis reports.
     */
    int countByExample(AgentLaCaraPayCriteria example);

    int deleteByExample(AgentLaCaraPayCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentLaCaraPay record);

    int insertSelective(AgentLaCaraPay record);

    List<AgentLaCaraPay> selectByExample(AgentLaCaraPayCriteria example);

    AgentLaCaraPay selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentLaCaraPay record, @Param("example") AgentLaCaraPayCriteria example);

    int updateByExample(@Param("record") AgentLaCaraPay record, @Param("example") AgentLaCaraPayCriteria example);

    int updateByPrimaryKeySelective(AgentLaCaraPay record);

    int updateByPrimaryKey(AgentLaCaraPay record);
}
