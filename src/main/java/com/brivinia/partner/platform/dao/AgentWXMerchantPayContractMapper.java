/*
 * MyBatis mapper for AgentWXMerchantPayContract rows. Methods that take an
 * AgentWXMerchantPayContractCriteria act on every row the criteria match, while the ByPrimaryKey
 * methods act on a single row chosen by its key, so an empty criteria on the delete or update
 * calls can reach the whole table.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXMerchantPayContract;
import com.brivinia.partner.platform.model.AgentWXMerchantPayContractCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXMerchantPayContractMapper {
    int countByExample(AgentWXMerchantPayContractCriteria example);

    int deleteByExample(AgentWXMerchantPayContractCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXMerchantPayContract record);

    int insertSelective(AgentWXMerchantPayContract record);

    List<AgentWXMerchantPayContract> selectByExample(AgentWXMerchantPayContractCriteria example);

    AgentWXMerchantPayContract selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXMerchantPayContract record, @Param("example") AgentWXMerchantPayContractCriteria example);

    int updateByExample(@Param("record") AgentWXMerchantPayContract record, @Param("example") AgentWXMerchantPayContractCriteria example);

    int updateByPrimaryKeySelective(AgentWXMerchantPayContract record);

    int updateByPrimaryKey(AgentWXMerchantPayContract record);
}
