/*
 * Maps AgentMerchantUseProduct rows through MyBatis, addressed by Long id or
 * AgentMerchantUseProductCriteria.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantUseProduct;
import com.brivinia.partner.platform.model.AgentMerchantUseProductCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentMerchantUseProductMapper {
    int countByExample(AgentMerchantUseProductCriteria example);

    int deleteByPrimaryKey(Long id);

    /**
     * Returns the number of rows inserted.
     */
    int insert(AgentMerchantUseProduct record);

    int insertSelective(AgentMerchantUseProduct record);

    /**
     * Yields an empty list when no row matches the criteria.
     */
    List<AgentMerchantUseProduct> selectByExample(AgentMerchantUseProductCriteria example);

    AgentMerchantUseProduct selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentMerchantUseProduct record, @Param("example") AgentMerchantUseProductCriteria example);

    /**
     * Applies one record's values to all rows the criteria match; the return value counts them.
     */
    int updateByExample(@Param("record") AgentMerchantUseProduct record, @Param("example") AgentMerchantUseProductCriteria example);

    int updateByPrimaryKeySelective(AgentMerchantUseProduct record);

    int updateByPrimaryKey(AgentMerchantUseProduct record);
}
