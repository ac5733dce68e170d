/*
 * Declares MyBatis data access for AgentSignXingYeMerchantDetail rows, each method bound by name
 * to a mapped statement; rows are picked by an AgentSignXingYeMerchantDetailCriteria filter or by
 * a Long id.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentSignXingYeMerchantDetail;
import com.brivinia.partner.platform.model.AgentSignXingYeMerchantDetailCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentSignXingYeMerchantDetailMapper {
    /**
     * Takes the same criteria type as selectByExample, so one
     * AgentSignXingYeMerchantDetailCriteria can be built once and reused for a count and for the
     * matching fetch.
     */
    int countByExample(AgentSignXingYeMerchantDetailCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentSignXingYeMerchantDetail record);

    int insertSelective(AgentSignXingYeMerchantDetail record);

    List<AgentSignXingYeMerchantDetail> selectByExample(AgentSignXingYeMerchantDetailCriteria example);

    AgentSignXingYeMerchantDetail selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentSignXingYeMerchantDetail record, @Param("example") AgentSignXingYeMerchantDetailCriteria example);

    int updateByExample(@Param("record") AgentSignXingYeMerchantDetail record, @Param("example") AgentSignXingYeMerchantDetailCriteria example);

    int updateByPrimaryKeySelective(AgentSignXingYeMerchantDetail record);

    int updateByPrimaryKey(AgentSignXingYeMerchantDetail record);
}
