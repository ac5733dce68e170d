/*
 * Declares a MyBatis mapper for AgentWXPublicMaterialDetail rows. Besides the usual criteria and
 * id calls, it has WithBLOBs variants that are bound to their own mapped statements.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicMaterialDetail;
import com.brivinia.partner.platform.model.AgentWXPublicMaterialDetailCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXPublicMaterialDetailMapper {
    int countByExample(AgentWXPublicMaterialDetailCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXPublicMaterialDetail record);

    int insertSelective(AgentWXPublicMaterialDetail record);

    /**
     * Returns the same AgentWXPublicMaterialDetail type as selectByExample, so the method chosen,
     * not the result type, decides which statement runs.
     */
    List<AgentWXPublicMaterialDetail> selectByExampleWithBLOBs(AgentWXPublicMaterialDetailCriteria example);

    List<AgentWXPublicMaterialDetail> selectByExample(AgentWXPublicMaterialDetailCriteria example);

    AgentWXPublicMaterialDetail selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXPublicMaterialDetail record,
            @Param("example") AgentWXPublicMaterialDetailCriteria example);

    /**
     * Takes the same record and example types as updateByExample, so the compiler cannot catch a
     * call to the wrong variant.
     */
    int updateByExampleWithBLOBs(@Param("record") AgentWXPublicMaterialDetail record,
            @Param("example") AgentWXPublicMaterialDetailCriteria example);

    int updateByExample(@Param("record") AgentWXPublicMaterialDetail record,
            @Param("example") AgentWXPublicMaterialDetailCriteria example);

    int updateByPrimaryKeySelective(AgentWXPublicMaterialDetail record);

    int updateByPrimaryKeyWithBLOBs(AgentWXPublicMaterialDetail record);

    int updateByPrimaryKey(AgentWXPublicMaterialDetail record);
}
