package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentStore;
import com.brivinia.partner.platform.model.AgentStoreCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentStoreMapper {
    int countByExample(AgentStoreCriteria example);

    int deleteByPrimaryKey(Long id);

    /**
     * Null fields are inserted as nulls rather than left to column defaults, which insertSelective
     * does instead.
     */
    int insert(AgentStore record);

    int insertSelective(AgentStore record);

    List<AgentStore> selectByExample(AgentStoreCriteria example);

    /**
     * Returns null if the id has no row.
     */
    AgentStore selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentStore record, @Param("example") AgentStoreCriteria example);

    int updateByExample(@Param("record") AgentStore record, @Param("example") AgentStoreCriteria example);

    int updateByPrimaryKeySelective(AgentStore record);

    int updateByPrimaryKey(AgentStore record);
}
