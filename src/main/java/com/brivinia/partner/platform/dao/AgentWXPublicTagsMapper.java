/*
 * Declares a MyBatis mapper for AgentWXPublicTags rows, implemented at runtime and bound by method
 * name; AgentWXPublicTagsCriteria selects sets of rows and the Long id selects one.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicTags;
import com.brivinia.partner.platform.model.AgentWXPublicTagsCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXPublicTagsMapper {
    int countByExample(AgentWXPublicTagsCriteria example);

    /**
     * Returns the number of deleted rows, which is 0 when no row has that id.
     */
    int deleteByPrimaryKey(Long id);

    int insert(AgentWXPublicTags record);

    int insertSelective(AgentWXPublicTags record);

    List<AgentWXPublicTags> selectByExample(AgentWXPublicTagsCriteria example);

    AgentWXPublicTags selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXPublicTags record, @Param("example") AgentWXPublicTagsCriteria example);

    int updateByExample(@Param("record") AgentWXPublicTags record, @Param("example") AgentWXPublicTagsCriteria example);

    int updateByPrimaryKeySelective(AgentWXPublicTags record);

    int updateByPrimaryKey(AgentWXPublicTags record);
}
