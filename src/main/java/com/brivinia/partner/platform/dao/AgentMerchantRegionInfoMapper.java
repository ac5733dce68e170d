/*
 * Maps AgentMerchantRegionInfo rows through MyBatis. Ids here are Integer, not Long, and filtering
 * uses AgentMerchantRegionInfoCriteria.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantRegionInfo;
import com.brivinia.partner.platform.model.AgentMerchantRegionInfoCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentMerchantRegionInfoMapper {
    int countByExample(AgentMerchantRegionInfoCriteria example);

    int deleteByPrimaryKey(Integer id);

    int insert(AgentMerchantRegionInfo record);

    int insertSelective(AgentMerchantRegionInfo record);

    List<AgentMerchantRegionInfo> selectByExample(AgentMerchantRegionInfoCriteria example);

    /**
     * Returns null for an unknown id, and MyBatis throws if the statement returns several rows.
     */
    AgentMerchantRegionInfo selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") AgentMerchantRegionInfo record, @Param("example") AgentMerchantRegionInfoCriteria example);

    int updateByExample(@Param("record") AgentMerchantRegionInfo record, @Param("example") AgentMerchantRegionInfoCriteria example);

    /**
     * Takes the id from the record itself rather than as a separate argument.
     */
    int updateByPrimaryKeySelective(AgentMerchantRegionInfo record);

    int updateByPrimaryKey(AgentMerchantRegionInfo record);
}
