package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentMerchantCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentMerchantMapper {
    int countByExample(AgentMerchantCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentMerchant record);

    int insertSelective(AgentMerchant record);

    List<AgentMerchant> selectByExample(AgentMerchantCriteria example);

    /**
     * Null when no row has this id.
     */
    AgentMerchant selectByPrimaryKey(Long id);

    /**
     * Returns every row changed, so a broad criteria updates many rows in one call.
     */
    int updateByExampleSelective(@Param("record") AgentMerchant record, @Param("example") AgentMerchantCriteria example);

    int updateByExample(@Param("record") AgentMerchant record, @Param("example") AgentMerchantCriteria example);

    int updateByPrimaryKeySelective(AgentMerchant record);

    int updateByPrimaryKey(AgentMerchant record);
}
