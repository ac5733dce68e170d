/*
 * Accesses AgentMaterial rows through MyBatis statements bound by method name, with separate
 * WithBLOBs statements beside the plain ones for selecting and updating.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMaterial;
import com.brivinia.partner.platform.model.AgentMaterialCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentMaterialMapper {
    int countByExample(AgentMaterialCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentMaterial record);

    int insertSelective(AgentMaterial record);

    /**
     * Both this and selectByExample return AgentMaterial, so the type gives no hint which
     * statement loaded an object or which columns it holds.
     */
    List<AgentMaterial> selectByExampleWithBLOBs(AgentMaterialCriteria example);

    List<AgentMaterial> selectByExample(AgentMaterialCriteria example);

    /**
     * Null when no row has this id.
     */
    AgentMaterial selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentMaterial record, @Param("example") AgentMaterialCriteria example);

    int updateByExampleWithBLOBs(@Param("record") AgentMaterial record, @Param("example") AgentMaterialCriteria example);

    int updateByExample(@Param("record") AgentMaterial record, @Param("example") AgentMaterialCriteria example);

    int updateByPrimaryKeySelective(AgentMaterial record);

    int updateByPrimaryKeyWithBLOBs(AgentMaterial record);

    int updateByPrimaryKey(AgentMaterial record);
}
