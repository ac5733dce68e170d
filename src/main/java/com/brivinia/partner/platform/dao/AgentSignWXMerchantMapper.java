/*
 * Gives MyBatis access to AgentSignWXMerchant rows, each method tied by name to a mapped
 * statement; an AgentSignWXMerchantCriteria drives the filtered calls and a Long id drives the
 * single-row ones.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentSignWXMerchant;
import com.brivinia.partner.platform.model.AgentSignWXMerchantCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentSignWXMerchantMapper {
    int countByExample(AgentSignWXMerchantCriteria example);

    /**
     * The int result is the affected-row count MyBatis reports, so 0 means no row had this id.
     */
    int deleteByPrimaryKey(Long id);

    int insert(AgentSignWXMerchant record);

    int insertSelective(AgentSignWXMerchant record);

    List<AgentSignWXMerchant> selectByExample(AgentSignWXMerchantCriteria example);

    AgentSignWXMerchant selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentSignWXMerchant record, @Param("example") AgentSignWXMerchantCriteria example);

    int updateByExample(@Param("record") AgentSignWXMerchant record, @Param("example") AgentSignWXMerchantCriteria example);

    int updateByPrimaryKeySelective(AgentSignWXMerchant record);

    int updateByPrimaryKey(AgentSignWXMerchant record);
}
