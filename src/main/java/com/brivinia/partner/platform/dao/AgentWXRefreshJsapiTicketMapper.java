/*
 * Declares a MyBatis mapper for AgentWXRefreshJsapiTicket rows, implemented at runtime and bound
 * by method name; AgentWXRefreshJsapiTicketCriteria selects sets of rows and the Long id a single
 * row.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXRefreshJsapiTicket;
import com.brivinia.partner.platform.model.AgentWXRefreshJsapiTicketCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXRefreshJsapiTicketMapper {
    int countByExample(AgentWXRefreshJsapiTicketCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXRefreshJsapiTicket record);

    int insertSelective(AgentWXRefreshJsapiTicket record);

    List<AgentWXRefreshJsapiTicket> selectByExample(AgentWXRefreshJsapiTicketCriteria example);

    AgentWXRefreshJsapiTicket selectByPrimaryKey(Long id);

    /**
     * The record gives the values and the example picks the rows; the int is how many rows were
     * updated.
     */
    int updateByExampleSelective(@Param("record") AgentWXRefreshJsapiTicket record,
            @Param("example") AgentWXRefreshJsapiTicketCriteria example);

    int updateByExample(@Param("record") AgentWXRefreshJsapiTicket record,
            @Param("example") AgentWXRefreshJsapiTicketCriteria example);

    int updateByPrimaryKeySelective(AgentWXRefreshJsapiTicket record);

    int updateByPrimaryKey(AgentWXRefreshJsapiTicket record);
}
