/*
 * Declares a MyBatis mapper for AgentWXPublicMenu rows, bound by method name to mapped statements;
 * criteria calls work on sets of rows and id calls on one.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicMenu;
import com.brivinia.partner.platform.model.AgentWXPublicMenuCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXPublicMenuMapper {
    int countByExample(AgentWXPublicMenuCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXPublicMenu record);

    int insertSelective(AgentWXPublicMenu record);

    /**
     * MyBatis returns an empty list, not null, when nothing matches the criteria.
     */
    List<AgentWXPublicMenu> selectByExample(AgentWXPublicMenuCriteria example);

    AgentWXPublicMenu selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXPublicMenu record, @Param("example") AgentWXPublicMenuCriteria example);

    int updateByExample(@Param("record") AgentWXPublicMenu record, @Param("example") AgentWXPublicMenuCriteria example);

    int updateByPrimaryKeySelective(AgentWXPublicMenu record);

    int updateByPrimaryKey(AgentWXPublicMenu record);
}
