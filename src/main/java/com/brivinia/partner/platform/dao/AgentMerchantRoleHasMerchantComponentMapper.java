/*
 * Maps rows made up only of an AgentMerchantRoleHasMerchantComponentKey. The key type doubles as
 * the record for inserts, updates and query results, and there is no select or update by primary
 * key.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantRoleHasMerchantComponentCriteria;
import com.brivinia.partner.platform.model.AgentMerchantRoleHasMerchantComponentKey;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentMerchantRoleHasMerchantComponentMapper {
    int countByExample(AgentMerchantRoleHasMerchantComponentCriteria example);

    int deleteByPrimaryKey(AgentMerchantRoleHasMerchantComponentKey key);

    int insert(AgentMerchantRoleHasMerchantComponentKey record);

    int insertSelective(AgentMerchantRoleHasMerchantComponentKey record);

    List<AgentMerchantRoleHasMerchantComponentKey> selectByExample(AgentMerchantRoleHasMerchantComponentCriteria example);

    /**
     * Since the record type is the key itself, any values this writes are key values.
     */
    int updateByExampleSelective(@Param("record") AgentMerchantRoleHasMerchantComponentKey record, @Param("example") AgentMerchantRoleHasMerchantComponentCriteria example);

    int updateByExample(@Param("record") AgentMerchantRoleHasMerchantComponentKey record, @Param("example") AgentMerchantRoleHasMerchantComponentCriteria example);
}
