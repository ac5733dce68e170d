/*
 * Declares the MyBatis mapper for AgentXingYeAccount rows, and MyBatis binds each method to the
 * mapped statement of the same name. Criteria objects choose the rows to count, read, delete or
 * update, while the primary-key methods address one row by its Long id.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentXingYeAccount;
import com.brivinia.partner.platform.model.AgentXingYeAccountCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentXingYeAccountMapper {
    int countByExample(AgentXingYeAccountCriteria example);

    int deleteByExample(AgentXingYeAccountCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentXingYeAccount record);

    int insertSelective(AgentXingYeAccount record);

    List<AgentXingYeAccount> selectByExample(AgentXingYeAccountCriteria example);

    AgentXingYeAccount selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentXingYeAccount record, @Param("example") AgentXingYeAccountCriteria example);

    int updateByExample(@Param("record") AgentXingYeAccount record, @Param("example") AgentXingYeAccountCriteria example);

    int updateByPrimaryKeySelective(AgentXingYeAccount record);

    int updateByPrimaryKey(AgentXingYeAccount record);
}
