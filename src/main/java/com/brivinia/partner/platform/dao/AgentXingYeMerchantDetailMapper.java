/*
 * Gives MyBatis access to AgentXingYeMerchantDetail rows through statements bound by method name.
 * Filtering goes through AgentXingYeMerchantDetailCriteria, and single-row access goes through the
 * Long id.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentXingYeMerchantDetail;
import com.brivinia.partner.platform.model.AgentXingYeMerchantDetailCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AgentXingYeMerchantDetailMapper {
    int countByExample(AgentXingYeMerchantDetailCriteria example);

    /**
     * The int results of these write methods are the affected-row counts MyBatis reports, so zero
     * means nothing matched.
     */
    int deleteByExample(AgentXingYeMerchantDetailCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AgentXingYeMerchantDetail record);

    int insertSelective(AgentXingYeMerchantDetail record);

    List<AgentXingYeMerchantDetail> selectByExample(AgentXingYeMerchantDetailCriteria example);

    /**
     * MyBatis returns null here when no row has the given id.
     */
    AgentXingYeMerchantDetail selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentXingYeMerchantDetail record, @Param("example") AgentXingYeMerchantDetailCriteria example);

    int updateByExample(@Param("record") AgentXingYeMerchantDetail record, @Param("example") AgentXingYeMerchantDetailCriteria example);

    int updateByPrimaryKeySelective(AgentXingYeMerchantDetail record);

    int updateByPrimaryKey(AgentXingYeMerchantDetail record);
}
