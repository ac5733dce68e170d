/*
 * Declares MyBatis data access for AgentWXAuditMsg rows, with criteria- and id-based calls plus
 * WithBLOBs select and update variants, each of which is mapped to a distinct statement.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXAuditMsg;
import com.brivinia.partner.platform.model.AgentWXAuditMsgCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXAuditMsgMapper {
    int countByExample(AgentWXAuditMsgCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXAuditMsg record);

    int insertSelective(AgentWXAuditMsg record);

    List<AgentWXAuditMsg> selectByExampleWithBLOBs(AgentWXAuditMsgCriteria example);

    List<AgentWXAuditMsg> selectByExample(AgentWXAuditMsgCriteria example);

    AgentWXAuditMsg selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXAuditMsg record, @Param("example") AgentWXAuditMsgCriteria example);

    /**
     * The three update-by-example variants share the record and example parameter names, so one
     * criteria object can drive any of them, and each returns the affected-row count.
     */
    int updateByExampleWithBLOBs(@Param("record") AgentWXAuditMsg record, @Param("example") AgentWXAuditMsgCriteria example);

    int updateByExample(@Param("record") AgentWXAuditMsg record, @Param("example") AgentWXAuditMsgCriteria example);

    int updateByPrimaryKeySelective(AgentWXAuditMsg record);

    int updateByPrimaryKeyWithBLOBs(AgentWXAuditMsg record);

    int updateByPrimaryKey(AgentWXAuditMsg record);
}
