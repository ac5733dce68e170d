/*
 * Declares a MyBatis mapper for AgentWXPublicStatistics rows, bound by method name to mapped
 * statements; criteria calls cover sets of rows and id calls a single row.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicStatistics;
import com.brivinia.partner.platform.model.AgentWXPublicStatisticsCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXPublicStatisticsMapper {
    /**
     * Counts the rows matching the criteria without loading them.
     */
    int countByExample(AgentWXPublicStatisticsCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXPublicStatistics record);

    int insertSelective(AgentWXPublicStatistics record);

    List<AgentWXPublicStatistics> selectByExample(AgentWXPublicStatisticsCriteria example);

    AgentWXPublicStatistics selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXPublicStatistics record,
            @Param("example") AgentWXPublicStatisticsCriteria example);

    int updateByExample(@Param("record") AgentWXPublicStatistics record,
            @Param("example") AgentWXPublicStatisticsCriteria example);

    int updateByPrimaryKeySelective(AgentWXPublicStatistics record);

    int updateByPrimaryKey(AgentWXPublicStatistics record);
}
