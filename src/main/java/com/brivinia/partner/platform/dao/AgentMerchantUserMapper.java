/*
 * Maps AgentMerchantUser rows through MyBatis, each addressed by a Long id or filtered by
 * AgentMerchantUserCriteria.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentMerchantUserCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentMerchantUserMapper {
    int countByExample(AgentMerchantUserCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentMerchantUser record);

    int insertSelective(AgentMerchantUser record);

    List<AgentMerchantUser> selectByExample(AgentMerchantUserCriteria example);

    /**
     * Null when no row has the id; more than one result makes MyBatis throw.
     */
    AgentMerchantUser selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentMerchantUser record, @Param("example") AgentMerchantUserCriteria example);

    int updateByExample(@Param("record") AgentMerchantUser record, @Param("example") AgentMerchantUserCriteria example);

    /**
     * Its single argument carries both the id to match and the new values.
     */
    int updateByPrimaryKeySelective(AgentMerchantUser record);

    int updateByPrimaryKey(AgentMerchantUser record);
}
