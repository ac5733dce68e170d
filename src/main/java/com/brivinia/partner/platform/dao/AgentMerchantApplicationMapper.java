/*
 * Maps AgentMerchantApplication rows through MyBatis, keyed by Long id and filterable by
 * AgentMerchantApplicationCriteria, with insert and update methods returning affected-row counts.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantApplication;
import com.brivinia.partner.platform.model.AgentMerchantApplicationCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentMerchantApplicationMapper {
    int countByExample(AgentMerchantApplicationCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentMerchantApplication record);

    /**
     * Shares insert's signature, so which columns it writes is set by its bound statement, not by
     * the Java type.
     */
    int insertSelective(AgentMerchantApplication record);

    List<AgentMerchantApplication> selectByExample(AgentMerchantApplicationCriteria example);

    AgentMerchantApplication selectByPrimaryKey(Long id);

    /**
     * Updates the rows the criteria match; a return of 0 means none were affected.
     */
    int updateByExampleSelective(@Param("record") AgentMerchantApplication record, @Param("example") AgentMerchantApplicationCriteria example);

    int updateByExample(@Param("record") AgentMerchantApplication record, @Param("example") AgentMerchantApplicationCriteria example);

    int updateByPrimaryKeySelective(AgentMerchantApplication record);

    int updateByPrimaryKey(AgentMerchantApplication record);
}
