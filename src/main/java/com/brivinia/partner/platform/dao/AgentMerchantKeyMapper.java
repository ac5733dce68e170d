/*
 * Maps AgentMerchantKey rows through MyBatis, each row addressed by a Long id or by
 * AgentMerchantKeyCriteria.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantKey;
import com.brivinia.partner.platform.model.AgentMerchantKeyCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentMerchantKeyMapper {
    int countByExample(AgentMerchantKeyCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentMerchantKey record);

    int insertSelective(AgentMerchantKey record);

    /**
     * Returns an empty list, not null, when no row matches, so callers can iterate without a null
     * check.
     */
    List<AgentMerchantKey> selectByExample(AgentMerchantKeyCriteria example);

    /**
     * Null when the id matches no row.
     */
    AgentMerchantKey selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentMerchantKey record, @Param("example") AgentMerchantKeyCriteria example);

    int updateByExample(@Param("record") AgentMerchantKey record, @Param("example") AgentMerchantKeyCriteria example);

    int updateByPrimaryKeySelective(AgentMerchantKey record);

    int updateByPrimaryKey(AgentMerchantKey record);
}
