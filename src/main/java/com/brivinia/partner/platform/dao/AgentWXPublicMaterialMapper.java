/*
 * Declares a MyBatis mapper for AgentWXPublicMaterial rows, implemented at runtime and bound by
 * method name; AgentWXPublicMaterialCriteria filters sets of rows and the Long id addresses one.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicMaterial;
import com.brivinia.partner.platform.model.AgentWXPublicMaterialCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXPublicMaterialMapper {
    int countByExample(AgentWXPublicMaterialCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXPublicMaterial record);

    int insertSelective(AgentWXPublicMaterial record);

    List<AgentWXPublicMaterial> selectByExample(AgentWXPublicMaterialCriteria example);

    /**
     * Returns null when no row has the id; MyBatis throws if the statement yields more than one
     * row.
     */
    AgentWXPublicMaterial selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXPublicMaterial record,
            @Param("example") AgentWXPublicMaterialCriteria example);

    int updateByExample(@Param("record") AgentWXPublicMaterial record, @Param("example") AgentWXPublicMaterialCriteria example);

    int updateByPrimaryKeySelective(AgentWXPublicMaterial record);

    int updateByPrimaryKey(AgentWXPublicMaterial record);
}
