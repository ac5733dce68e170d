/*
 * Maps rows made up only of an AgentMerchantUserHasMerchantRoleKey, which serves as record, query
 * result and delete argument. Apart from that delete, rows are reached only through
 * AgentMerchantUserHasMerchantRoleCriteria.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantUserHasMerchantRoleCriteria;
import com.brivinia.partner.platform.model.AgentMerchantUserHasMerchantRoleKey;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentMerchantUserHasMerchantRoleMapper {
    int countByExample(AgentMerchantUserHasMerchantRoleCriteria example);

    /**
     * The whole key object is the argument, so all its fields are available to the statement's
     * match.
     */
    int deleteByPrimaryKey(AgentMerchantUserHasMerchantRoleKey key);

    int insert(AgentMerchantUserHasMerchantRoleKey record);

    int insertSelective(AgentMerchantUserHasMerchantRoleKey record);

    List<AgentMerchantUserHasMerchantRoleKey> selectByExample(AgentMerchantUserHasMerchantRoleCriteria example);

    int updateByExampleSelective(@Param("record") AgentMerchantUserHasMerchantRoleKey record, @Param("example") AgentMerchantUserHasMerchantRoleCriteria example);

    int updateByExample(@Param("record") AgentMerchantUserHasMerchantRoleKey record, @Param("example") AgentMerchantUserHasMerchantRoleCriteria example);
}
