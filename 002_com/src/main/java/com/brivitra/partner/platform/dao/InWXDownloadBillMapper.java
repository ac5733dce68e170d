package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXDownloadBill;
import com.brivinia.partner.platform.model.AgentWXDownloadBillCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentWXDownloadBillMapper {
    int countByExample(AgentWXDownloadBillCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentWXDownloadBill record);

    /**
     * Null fields are skipped, so the database fills them from column defaults.
     */
    int insertSelective(AgentWXDownloadBill record);

    List<AgentWXDownloadBill> selectByExample(AgentWXDownloadBillCriteria example);

    AgentWXDownloadBill selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXDownloadBill record, @Param("example") AgentWXDownloadBillCriteria example);

    int updateByExample(@Param("record") AgentWXDownloadBill record, @Param("example") AgentWXDownloadBillCriteria example);

    int updateByPrimaryKeySelective(AgentWXDownloadBill record);

    /**
     * Replaces every mapped column of the row with this id, nulls included.
     */
    int updateByPrimaryKey(AgentWXDownloadBill record);
}
