/*
 * MyBatis mapper for AgentAliMerchantPayContract rows. MyBatis binds each method to the mapped
 * statement whose id matches the method name. Each method takes a record, a Long id or an
 * AgentAliMerchantPayContractCriteria filter, and callers build that criteria before calling the
 * count, select, delete or update methods.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentAliMerchantPayContract;
import com.brivinia.partner.platform.model.AgentAliMerchantPayContractCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentAliMerchantPayContractMapper {
    int countByExample(AgentAliMerchantPayContractCriteria example);

    int deleteByExample(AgentAliMerchantPayContractCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentAliMerchantPayContract record);

    int insertSelective(AgentAliMerchantPayContract record);

    List<AgentAliMerchantPayContract> selectByExample(AgentAliMerchantPayContractCriteria example);

    AgentAliMerchantPayContract selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentAliMerchantPayContract record, @Param("example") AgentAliMerchantPayContractCriteria example);

    int updateByExample(@Param("record") AgentAliMerchantPayContract record, @Param("example") AgentAliMerchantPayContractCriteria example);

    int updateByPrimaryKeySelective(AgentAliMerchantPayContract record);

    int updateByPrimaryKey(AgentAliMerchantPayContract record);
}
