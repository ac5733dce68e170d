/*
 * Declares a MyBatis mapper for AgentWXPayMerchant rows; MyBatis builds the implementation at
 * runtime and binds each method to the mapped statement with the same name. Callers pass an
 * AgentWXPayMerchantCriteria to count, list or update matching rows, or a Long id to work on one
 * row.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;
import com.brivinia.partner.platform.model.AgentWXPayMerchantWithBLOBs;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXPayMerchantMapper {
    int countByExample(AgentWXPayMerchantCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXPayMerchantWithBLOBs record);

    int insertSelective(AgentWXPayMerchantWithBLOBs record);

    /**
     * Returns the wider AgentWXPayMerchantWithBLOBs type, while selectByExample returns plain
     * AgentWXPayMerchant, so code that needs the extra columns must call this method.
     */
    List<AgentWXPayMerchantWithBLOBs> selectByExampleWithBLOBs(AgentWXPayMerchantCriteria example);

    List<AgentWXPayMerchant> selectByExample(AgentWXPayMerchantCriteria example);

    AgentWXPayMerchantWithBLOBs selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXPayMerchantWithBLOBs record, @Param("example") AgentWXPayMerchantCriteria example);

    int updateByExampleWithBLOBs(@Param("record") AgentWXPayMerchantWithBLOBs record, @Param("example") AgentWXPayMerchantCriteria example);

    /**
     * Accepts only the plain AgentWXPayMerchant type, unlike the two update-by-example methods
     * above it.
     */
    int updateByExample(@Param("record") AgentWXPayMerchant record, @Param("example") AgentWXPayMerchantCriteria example);

    int updateByPrimaryKeySelective(AgentWXPayMerchantWithBLOBs record);

    int updateByPrimaryKeyWithBLOBs(AgentWXPayMerchantWithBLOBs record);

    int updateByPrimaryKey(AgentWXPayMerchant record);
}
