/*
 * Maps AgentVersionRecode rows through MyBatis; besides the usual criteria and id operations, it
 * pairs the select and update calls with WithBLOBs variants that run their own separately mapped
 * statements.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentVersionRecode;
import com.brivinia.partner.platform.model.AgentVersionRecodeCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentVersionRecodeMapper {
    int countByExample(AgentVersionRecodeCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentVersionRecode record);

    int insertSelective(AgentVersionRecode record);

    /**
     * Bound to its own statement, separate from selectByExample below, though both take the same
     * criteria object; the caller picks whichever mapped query it needs.
     */
    List<AgentVersionRecode> selectByExampleWithBLOBs(AgentVersionRecodeCriteria example);

    List<AgentVersionRecode> selectByExample(AgentVersionRecodeCriteria example);

    AgentVersionRecode selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentVersionRecode record, @Param("example") AgentVersionRecodeCriteria example);

    int updateByExampleWithBLOBs(@Param("record") AgentVersionRecode record, @Param("example") AgentVersionRecodeCriteria example);

    int updateByExample(@Param("record") AgentVersionRecode record, @Param("example") AgentVersionRecodeCriteria example);

    int updateByPrimaryKeySelective(AgentVersionRecode record);

    int updateByPrimaryKeyWithBLOBs(AgentVersionRecode record);

    int updateByPrimaryKey(AgentVersionRecode record);
}
