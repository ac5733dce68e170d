/*
 * MyBatis mapper for AgentWXSubMchManage rows. Callers pass an AgentWXSubMchManageCriteria to
 * filter counts, selects, deletes and updates, or a Long id to reach one row.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXSubMchManage;
import com.brivinia.partner.platform.model.AgentWXSubMchManageCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXSubMchManageMapper {
    int countByExample(AgentWXSubMchManageCriteria example);

    int deleteByExample(AgentWXSubMchManageCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXSubMchManage record);

    int insertSelective(AgentWXSubMchManage record);

    /**
     * Through MyBatis this returns an empty list, not null, when no row matches the criteria.
     */
    List<AgentWXSubMchManage> selectByExample(AgentWXSubMchManageCriteria example);

    AgentWXSubMchManage selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXSubMchManage record, @Param("example") AgentWXSubMchManageCriteria example);

    int updateByExample(@Param("record") AgentWXSubMchManage record, @Param("example") AgentWXSubMchManageCriteria example);

    int updateByPrimaryKeySelective(AgentWXSubMchManage record);

    /**
     * Returns the number of rows affected, which is 0 when the key matches no row.
     */
    int updateByPrimaryKey(AgentWXSubMchManage record);
}
