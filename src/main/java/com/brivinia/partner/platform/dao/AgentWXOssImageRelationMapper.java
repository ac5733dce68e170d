/*
 * Maps AgentWXOssImageRelation rows through MyBatis, with methods bound by name to mapped
 * statements and rows chosen either by an AgentWXOssImageRelationCriteria filter or by a Long id.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXOssImageRelation;
import com.brivinia.partner.platform.model.AgentWXOssImageRelationCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXOssImageRelationMapper {
    int countByExample(AgentWXOssImageRelationCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXOssImageRelation record);

    int insertSelective(AgentWXOssImageRelation record);

    /**
     * Returns an empty list, not null, when no row matches; use selectByPrimaryKey when only one
     * row is wanted by id.
     */
    List<AgentWXOssImageRelation> selectByExample(AgentWXOssImageRelationCriteria example);

    AgentWXOssImageRelation selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXOssImageRelation record, @Param("example") AgentWXOssImageRelationCriteria example);

    int updateByExample(@Param("record") AgentWXOssImageRelation record, @Param("example") AgentWXOssImageRelationCriteria example);

    int updateByPrimaryKeySelective(AgentWXOssImageRelation record);

    int updateByPrimaryKey(AgentWXOssImageRelation record);
}
