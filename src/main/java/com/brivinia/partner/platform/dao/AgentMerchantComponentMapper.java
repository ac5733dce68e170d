/*
 * Persists AgentMerchantComponent rows through MyBatis using a composite AgentMerchantComponentKey
 * rather than a single id. Lookups and deletes take the key object, while inserts and updates take
 * the full record.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantComponent;
import com.brivinia.partner.platform.model.AgentMerchantComponentCriteria;
import com.brivinia.partner.platform.model.AgentMerchantComponentKey;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentMerchantComponentMapper {
    int countByExample(AgentMerchantComponentCriteria example);

    int deleteByPrimaryKey(AgentMerchantComponentKey key);

    int insert(AgentMerchantComponent record);

    int insertSelective(AgentMerchantComponent record);

    List<AgentMerchantComponent> selectByExample(AgentMerchantComponentCriteria example);

    AgentMerchantComponent selectByPrimaryKey(AgentMerchantComponentKey key);

    int updateByExampleSelective(@Param("record") AgentMerchantComponent record, @Param("example") AgentMerchantComponentCriteria example);

    int updateByExample(@Param("record") AgentMerchantComponent record, @Param("example") AgentMerchantComponentCriteria example);

    /**
     * Takes no separate key argument, so the key the statement matches on must come from the
     * record itself.
     */
    int updateByPrimaryKeySelective(AgentMerchantComponent record);

    int updateByPrimaryKey(AgentMerchantComponent record);
}
