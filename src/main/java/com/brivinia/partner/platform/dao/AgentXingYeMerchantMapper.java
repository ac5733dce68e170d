/*
 * Declares the MyBatis mapper for AgentXingYeMerchant rows, with methods resolved to same-named
 * mapped statements. Example-based methods act on every row the criteria match, and key-based
 * methods act on a single row by id.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentXingYeMerchant;
import com.brivinia.partner.platform.model.AgentXingYeMerchantCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentXingYeMerchantMapper {
    int countByExample(AgentXingYeMerchantCriteria example);

    int deleteByExample(AgentXingYeMerchantCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentXingYeMerchant record);

    int insertSelective(AgentXingYeMerchant record);

    List<AgentXingYeMerchant> selectByExample(AgentXingYeMerchantCriteria example);

    /**
     * A missing id yields null rather than an exception.
     */
    AgentXingYeMerchant selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentXingYeMerchant record, @Param("example") AgentXingYeMerchantCriteria example);

    int updateByExample(@Param("record") AgentXingYeMerchant record, @Param("example") AgentXingYeMerchantCriteria example);

    int updateByPrimaryKeySelective(AgentXingYeMerchant record);

    int updateByPrimaryKey(AgentXingYeMerchant record);
}
