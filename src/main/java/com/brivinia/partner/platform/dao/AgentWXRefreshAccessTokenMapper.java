/*
 * Declares a MyBatis mapper for AgentWXRefreshAccessToken rows, implemented at runtime by binding
 * each method name to a mapped statement; AgentWXRefreshAccessTokenCriteria filters sets of rows
 * and the Long id picks one.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXRefreshAccessToken;
import com.brivinia.partner.platform.model.AgentWXRefreshAccessTokenCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXRefreshAccessTokenMapper {
    int countByExample(AgentWXRefreshAccessTokenCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXRefreshAccessToken record);

    int insertSelective(AgentWXRefreshAccessToken record);

    List<AgentWXRefreshAccessToken> selectByExample(AgentWXRefreshAccessTokenCriteria example);

    /**
     * Returns null when no row has the id; MyBatis throws if the statement yields more than one
     * row.
     */
    AgentWXRefreshAccessToken selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXRefreshAccessToken record,
            @Param("example") AgentWXRefreshAccessTokenCriteria example);

    int updateByExample(@Param("record") AgentWXRefreshAccessToken record,
            @Param("example") AgentWXRefreshAccessTokenCriteria example);

    int updateByPrimaryKeySelective(AgentWXRefreshAccessToken record);

    int updateByPrimaryKey(AgentWXRefreshAccessToken record);
}
