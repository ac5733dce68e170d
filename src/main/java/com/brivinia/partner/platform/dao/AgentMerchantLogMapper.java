/*
 * Gives MyBatis access to AgentMerchantLog rows keyed by Long id, pairing each criteria select and
 * each update with a WithBLOBs counterpart bound to its own statement.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantLog;
import com.brivinia.partner.platform.model.AgentMerchantLogCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentMerchantLogMapper {
    int countByExample(AgentMerchantLogCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentMerchantLog record);

    int insertSelective(AgentMerchantLog record);

    /**
     * Callers must pick this or selectByExample deliberately, since both return AgentMerchantLog
     * and the object does not record which statement filled it.
     */
    List<AgentMerchantLog> selectByExampleWithBLOBs(AgentMerchantLogCriteria example);

    List<AgentMerchantLog> selectByExample(AgentMerchantLogCriteria example);

    AgentMerchantLog selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentMerchantLog record, @Param("example") AgentMerchantLogCriteria example);

    int updateByExampleWithBLOBs(@Param("record") AgentMerchantLog record, @Param("example") AgentMerchantLogCriteria example);

    int updateByExample(@Param("record") AgentMerchantLog record, @Param("example") AgentMerchantLogCriteria example);

    int updateByPrimaryKeySelective(AgentMerchantLog record);

    /**
     * Matches on the key held inside the record.
     */
    int updateByPrimaryKeyWithBLOBs(AgentMerchantLog record);

    int updateByPrimaryKey(AgentMerchantLog record);
}
