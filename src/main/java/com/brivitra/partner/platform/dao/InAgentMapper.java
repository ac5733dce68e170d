/*
 * MyBatis mapper for InAgent records; MyBatis builds the implementation at runtime and runs the
 * mapped statement sharing each method's id, selecting rows by Long id or an InAgentExample
 * filter.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InAgent;
import com.brivitra.partner.platform.model.InAgentExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InAgentMapper {
    int countByExample(InAgentExample example);

    /**
     * The int result is the affected row count MyBatis reports.
     */
    int deleteByPrimaryKey(Long id);

    int insert(InAgent record);

    int insertSelective(InAgent record);

    List<InAgent> selectByExample(InAgentExample example);

    InAgent selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InAgent record, @Param("example") InAgentExample example);

    int updateByExample(@Param("record") InAgent record, @Param("example") InAgentExample example);

    int updateByPrimaryKeySelective(InAgent record);

    int updateByPrimaryKey(InAgent record);
}
