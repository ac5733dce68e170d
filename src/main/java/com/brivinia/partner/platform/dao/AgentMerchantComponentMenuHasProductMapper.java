/*
 * Maps AgentMerchantComponentMenuHasProduct rows through MyBatis with no by-key lookup, update or
 * delete, so every read and change goes through AgentMerchantComponentMenuHasProductCriteria.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantComponentMenuHasProduct;
import com.brivinia.partner.platform.model.AgentMerchantComponentMenuHasProductCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentMerchantComponentMenuHasProductMapper {
    int countByExample(AgentMerchantComponentMenuHasProductCriteria example);

    int insert(AgentMerchantComponentMenuHasProduct record);

    int insertSelective(AgentMerchantComponentMenuHasProduct record);

    List<AgentMerchantComponentMenuHasProduct> selectByExample(AgentMerchantComponentMenuHasProductCriteria example);

    /**
     * Changes every row the criteria match, so a broad filter can rewrite many rows in one call;
     * the return value reports how many.
     */
    int updateByExampleSelective(@Param("record") AgentMerchantComponentMenuHasProduct record, @Param("example") AgentMerchantComponentMenuHasProductCriteria example);

    int updateByExample(@Param("record") AgentMerchantComponentMenuHasProduct record, @Param("example") AgentMerchantComponentMenuHasProductCriteria example);
}
