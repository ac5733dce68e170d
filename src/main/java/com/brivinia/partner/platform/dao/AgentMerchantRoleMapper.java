/*
 * Maps AgentMerchantRole rows through MyBatis, keyed by Long id and filtered by
 * AgentMerchantRoleCriteria, with writes returning affected-row counts.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantRole;
import com.brivinia.partner.platform.model.AgentMerchantRoleCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentMerchantRoleMapper {
    int countByExample(AgentMerchantRoleCriteria example);

    /**
     * Returns how many rows the delete affected, 0 when none match the id.
     */
    int deleteByPrimaryKey(Long id);

    int insert(AgentMerchantRole record);

    int insertSelective(AgentMerchantRole record);

    List<AgentMerchantRole> selectByExample(AgentMerchantRoleCriteria example);

    AgentMerchantRole selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentMerchantRole record, @Param("example") AgentMerchantRoleCriteria example);

    int updateByExample(@Param("record") AgentMerchantRole record, @Param("example") AgentMerchantRoleCriteria example);

    int updateByPrimaryKeySelective(AgentMerchantRole record);

    int updateByPrimaryKey(AgentMerchantRole record);
}
