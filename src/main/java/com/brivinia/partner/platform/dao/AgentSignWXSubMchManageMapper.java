/*
 * Declares the MyBatis calls that count, list, insert, update and delete AgentSignWXSubMchManage
 * rows, addressing them by an AgentSignWXSubMchManageCriteria filter or by a Long id.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentSignWXSubMchManage;
import com.brivinia.partner.platform.model.AgentSignWXSubMchManageCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentSignWXSubMchManageMapper {
    int countByExample(AgentSignWXSubMchManageCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentSignWXSubMchManage record);

    int insertSelective(AgentSignWXSubMchManage record);

    /**
     * MyBatis returns an empty list rather than null when nothing matches, and each element is one
     * mapped row.
     */
    List<AgentSignWXSubMchManage> selectByExample(AgentSignWXSubMchManageCriteria example);

    AgentSignWXSubMchManage selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentSignWXSubMchManage record, @Param("example") AgentSignWXSubMchManageCriteria example);

    int updateByExample(@Param("record") AgentSignWXSubMchManage record, @Param("example") AgentSignWXSubMchManageCriteria example);

    int updateByPrimaryKeySelective(AgentSignWXSubMchManage record);

    int updateByPrimaryKey(AgentSignWXSubMchManage record);
}
