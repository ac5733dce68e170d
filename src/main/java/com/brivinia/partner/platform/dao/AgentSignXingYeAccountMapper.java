/*
 * Maps AgentSignXingYeAccount rows through MyBatis; the filtered operations take an
 * AgentSignXingYeAccountCriteria, while the single-row operations take a Long id or a whole
 * record.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentSignXingYeAccount;
import com.brivinia.partner.platform.model.AgentSignXingYeAccountCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentSignXingYeAccountMapper {
    int countByExample(AgentSignXingYeAccountCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentSignXingYeAccount record);

    int insertSelective(AgentSignXingYeAccount record);

    List<AgentSignXingYeAccount> selectByExample(AgentSignXingYeAccountCriteria example);

    AgentSignXingYeAccount selectByPrimaryKey(Long id);

    /**
     * The returned int is the affected-row count MyBatis reports for the whole filtered update,
     * not a per-row success flag.
     */
    int updateByExampleSelective(@Param("record") AgentSignXingYeAccount record, @Param("example") AgentSignXingYeAccountCriteria example);

    int updateByExample(@Param("record") AgentSignXingYeAccount record, @Param("example") AgentSignXingYeAccountCriteria example);

    int updateByPrimaryKeySelective(AgentSignXingYeAccount record);

    int updateByPrimaryKey(AgentSignXingYeAccount record);
}
