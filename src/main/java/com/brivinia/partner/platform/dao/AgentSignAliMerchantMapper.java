/*
 * Maps AgentSignAliMerchant rows through MyBatis, using an AgentSignAliMerchantCriteria filter for
 * counts, lists and bulk updates and a Long id for single-row reads, updates and deletes.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentSignAliMerchant;
import com.brivinia.partner.platform.model.AgentSignAliMerchantCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentSignAliMerchantMapper {
    int countByExample(AgentSignAliMerchantCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentSignAliMerchant record);

    int insertSelective(AgentSignAliMerchant record);

    List<AgentSignAliMerchant> selectByExample(AgentSignAliMerchantCriteria example);

    AgentSignAliMerchant selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentSignAliMerchant record, @Param("example") AgentSignAliMerchantCriteria example);

    int updateByExample(@Param("record") AgentSignAliMerchant record, @Param("example") AgentSignAliMerchantCriteria example);

    int updateByPrimaryKeySelective(AgentSignAliMerchant record);

    int updateByPrimaryKey(AgentSignAliMerchant record);
}
