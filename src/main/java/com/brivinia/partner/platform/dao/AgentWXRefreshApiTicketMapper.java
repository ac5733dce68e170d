/*
 * Declares a MyBatis mapper for AgentWXRefreshApiTicket rows, bound by method name to mapped
 * statements; criteria calls work on sets of rows and id calls on one row.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXRefreshApiTicket;
import com.brivinia.partner.platform.model.AgentWXRefreshApiTicketCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXRefreshApiTicketMapper {
    int countByExample(AgentWXRefreshApiTicketCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXRefreshApiTicket record);

    int insertSelective(AgentWXRefreshApiTicket record);

    /**
     * MyBatis returns an empty list rather than null when no row matches.
     */
    List<AgentWXRefreshApiTicket> selectByExample(AgentWXRefreshApiTicketCriteria example);

    AgentWXRefreshApiTicket selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXRefreshApiTicket record,
            @Param("example") AgentWXRefreshApiTicketCriteria example);

    int updateByExample(@Param("record") AgentWXRefreshApiTicket record,
            @Param("example") AgentWXRefreshApiTicketCriteria example);

    int updateByPrimaryKeySelective(AgentWXRefreshApiTicket record);

    int updateByPrimaryKey(AgentWXRefreshApiTicket record);
}
