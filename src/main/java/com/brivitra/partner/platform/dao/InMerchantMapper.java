/*
 * MyBatis mapper for InMerchant records keyed by a Long id, pairing single-row access by key with
 * count, select and update over the rows an InMerchantExample matches.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InMerchantExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InMerchantMapper {
    int countByExample(InMerchantExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InMerchant record);

    int insertSelective(InMerchant record);

    List<InMerchant> selectByExample(InMerchantExample example);

    InMerchant selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InMerchant record, @Param("example") InMerchantExample example);

    int updateByExample(@Param("record") InMerchant record, @Param("example") InMerchantExample example);

    int updateByPrimaryKeySelective(InMerchant record);

    /**
     * Returns the number of rows the statement updated, so a caller can check for 0.
     */
    int updateByPrimaryKey(InMerchant record);
}
