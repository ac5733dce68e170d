package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentManager;
import com.brivinia.partner.platform.model.AgentManagerCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentManagerMapper {
    int countByExample(AgentManagerCriteria example);

    /**
     * Returns the number of rows deleted, which is 0, with no exception, when the id does not
     * exist.
     */
    int deleteByPrimaryKey(Long id);

    int insert(AgentManager record);

    int insertSelective(AgentManager record);

    List<AgentManager> selectByExample(AgentManagerCriteria example);

    AgentManager selectByPrimaryKey(Long id);

    /**
     * The statement refers to record and example by these names.
     */
    int updateByExampleSelective(@Param("record") AgentManager record, @Param("example") AgentManagerCriteria example);

    int updateByExample(@Param("record") AgentManager record, @Param("example") AgentManagerCriteria example);

    int updateByPrimaryKeySelective(AgentManager record);

    int updateByPrimaryKey(AgentManager record);
}
