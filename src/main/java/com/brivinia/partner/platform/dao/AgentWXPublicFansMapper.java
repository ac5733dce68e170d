/*
 * Declares a MyBatis mapper for AgentWXPublicFans rows; MyBatis binds each method by name to a
 * mapped statement, and queries and updates filter with AgentWXPublicFansCriteria, while
 * single-row calls use the Long id.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicFans;
import com.brivinia.partner.platform.model.AgentWXPublicFansCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXPublicFansMapper {
    int countByExample(AgentWXPublicFansCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXPublicFans record);

    int insertSelective(AgentWXPublicFans record);

    /**
     * MyBatis returns an empty list, not null, when no row matches the criteria.
     */
    List<AgentWXPublicFans> selectByExample(AgentWXPublicFansCriteria example);

    AgentWXPublicFans selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXPublicFans record, @Param("example") AgentWXPublicFansCriteria example);

    int updateByExample(@Param("record") AgentWXPublicFans record, @Param("example") AgentWXPublicFansCriteria example);

    int updateByPrimaryKeySelective(AgentWXPublicFans record);

    int updateByPrimaryKey(AgentWXPublicFans record);
}
