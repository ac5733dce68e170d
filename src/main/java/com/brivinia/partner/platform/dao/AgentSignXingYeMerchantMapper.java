/*
 * Provides MyBatis calls for AgentSignXingYeMerchant rows, combining criteria-filtered count, list
 * and update statements with id-based read, update and delete statements.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentSignXingYeMerchant;
import com.brivinia.partner.platform.model.AgentSignXingYeMerchantCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentSignXingYeMerchantMapper {
    int countByExample(AgentSignXingYeMerchantCriteria example);

    int deleteByPrimaryKey(Long id);

    /**
     * insert and insertSelective are separate mapped statements taking the same record type;
     * callers choose between them, and both return the inserted-row count.
     */
    int insert(AgentSignXingYeMerchant record);

    int insertSelective(AgentSignXingYeMerchant record);

    List<AgentSignXingYeMerchant> selectByExample(AgentSignXingYeMerchantCriteria example);

    AgentSignXingYeMerchant selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentSignXingYeMerchant record, @Param("example") AgentSignXingYeMerchantCriteria example);

    int updateByExample(@Param("record") AgentSignXingYeMerchant record, @Param("example") AgentSignXingYeMerchantCriteria example);

    int updateByPrimaryKeySelective(AgentSignXingYeMerchant record);

    int updateByPrimaryKey(AgentSignXingYeMerchant record);
}
