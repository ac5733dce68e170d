/*
 * Gives MyBatis access to AgentWXCardStatistical rows, each method bound by name to a mapped
 * statement; an AgentWXCardStatisticalCriteria drives the filtered calls and a Long id drives the
 * single-row ones.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXCardStatistical;
import com.brivinia.partner.platform.model.AgentWXCardStatisticalCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXCardStatisticalMapper {
    int countByExample(AgentWXCardStatisticalCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXCardStatistical record);

    int insertSelective(AgentWXCardStatistical record);

    List<AgentWXCardStatistical> selectByExample(AgentWXCardStatisticalCriteria example);

    AgentWXCardStatistical selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXCardStatistical record, @Param("example") AgentWXCardStatisticalCriteria example);

    int updateByExample(@Param("record") AgentWXCardStatistical record, @Param("example") AgentWXCardStatisticalCriteria example);

    /**
     * Both by-key updates take only the record, so the key the statement matches on has to travel
     * inside that record.
     */
    int updateByPrimaryKeySelective(AgentWXCardStatistical record);

    int updateByPrimaryKey(AgentWXCardStatistical record);
}
