/*
 * Declares a MyBatis mapper for AgentWXPublicFansTagsRelation rows, bound by method name to mapped
 * statements; criteria objects pick sets of rows and the Long id picks one.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelation;
import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelationCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXPublicFansTagsRelationMapper {
    int countByExample(AgentWXPublicFansTagsRelationCriteria example);

    /**
     * The int result is the number of deleted rows, so 0 means no row had that id.
     */
    int deleteByPrimaryKey(Long id);

    int insert(AgentWXPublicFansTagsRelation record);

    int insertSelective(AgentWXPublicFansTagsRelation record);

    List<AgentWXPublicFansTagsRelation> selectByExample(AgentWXPublicFansTagsRelationCriteria example);

    AgentWXPublicFansTagsRelation selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXPublicFansTagsRelation record,
            @Param("example") AgentWXPublicFansTagsRelationCriteria example);

    int updateByExample(@Param("record") AgentWXPublicFansTagsRelation record,
            @Param("example") AgentWXPublicFansTagsRelationCriteria example);

    int updateByPrimaryKeySelective(AgentWXPublicFansTagsRelation record);

    int updateByPrimaryKey(AgentWXPublicFansTagsRelation record);
}
