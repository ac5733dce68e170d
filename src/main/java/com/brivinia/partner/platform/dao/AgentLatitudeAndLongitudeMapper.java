/*
 * Persists AgentLatitudeAndLongitude rows through MyBatis statements bound by method name. Unlike
 * most sibling mappers, its primary key is an Integer, so callers holding Long ids must narrow
 * them first.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentLatitudeAndLongitude;
import com.brivinia.partner.platform.model.AgentLatitudeAndLongitudeCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentLatitudeAndLongitudeMapper {
    int countByExample(AgentLatitudeAndLongitudeCriteria example);

    int deleteByPrimaryKey(Integer id);

    int insert(AgentLatitudeAndLongitude record);

    int insertSelective(AgentLatitudeAndLongitude record);

    List<AgentLatitudeAndLongitude> selectByExample(AgentLatitudeAndLongitudeCriteria example);

    /**
     * Returns null when no row has this id, and MyBatis throws TooManyResultsException if the
     * statement yields more than one row.
     */
    AgentLatitudeAndLongitude selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") AgentLatitudeAndLongitude record, @Param("example") AgentLatitudeAndLongitudeCriteria example);

    int updateByExample(@Param("record") AgentLatitudeAndLongitude record, @Param("example") AgentLatitudeAndLongitudeCriteria example);

    int updateByPrimaryKeySelective(AgentLatitudeAndLongitude record);

    int updateByPrimaryKey(AgentLatitudeAndLongitude record);
}
