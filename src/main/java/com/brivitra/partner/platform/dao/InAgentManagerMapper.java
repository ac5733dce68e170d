/*
 * MyBatis mapper for InAgentManager records keyed by a Long id. By-key methods touch one row,
 * while the example methods count, list or update every row an InAgentManagerExample matches.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InAgentManager;
import com.brivitra.partner.platform.model.InAgentManagerExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InAgentManagerMapper {
    int countByExample(InAgentManagerExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InAgentManager record);

    int insertSelective(InAgentManager record);

    List<InAgentManager> selectByExample(InAgentManagerExample example);

    InAgentManager selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InAgentManager record, @Param("example") InAgentManagerExample example);

    int updateByExample(@Param("record") InAgentManager record, @Param("example") InAgentManagerExample example);

    int updateByPrimaryKeySelective(InAgentManager record);

    int updateByPrimaryKey(InAgentManager record);
}
