package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.InSignMyBankMerchant;
import com.brivinia.partner.platform.model.InSignMyBankMerchantCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * The int results of the write methods are the affected row counts. Zero means the key or criteria
 * matched nothing at all.
 */
public interface InSignMyBankMerchantMapper {
    int countByExample(InSignMyBankMerchantCriteria example);

    int deleteByExample(InSignMyBankMerchantCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(InSignMyBankMerchant record);

    int insertSelective(InSignMyBankMerchant record);

    List<InSignMyBankMerchant> selectByExample(InSignMyBankMerchantCriteria example);

    InSignMyBankMerchant selectByPrimaryKey(Long id);

    /**
     * The mapped SQL reaches both arguments only through the names record and example, so keep
     * those names unchanged.
     */
    int updateByExampleSelective(@Param("record") InSignMyBankMerchant record, @Param("example") InSignMyBankMerchantCriteria example);

    int updateByExample(@Param("record") InSignMyBankMerchant record, @Param("example") InSignMyBankMerchantCriteria example);

    int updateByPrimaryKeySelective(InSignMyBankMerchant record);

    int updateByPrimaryKey(InSignMyBankMerchant record);
}
