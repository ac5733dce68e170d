/*
 * MyBatis mapper for InSignMyBankFee records, implemented by MyBatis at runtime; each method runs
 * the mapped statement of the same id, matching rows by Long id or by an InSignMyBankFeeCriteria
 * filter.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.InSignMyBankFee;
import com.brivinia.partner.platform.model.InSignMyBankFeeCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InSignMyBankFeeMapper {
    int countByExample(InSignMyBankFeeCriteria example);

    int deleteByExample(InSignMyBankFeeCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(InSignMyBankFee record);

    int insertSelective(InSignMyBankFee record);

    List<InSignMyBankFee> selectByExample(InSignMyBankFeeCriteria example);

    InSignMyBankFee selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InSignMyBankFee record, @Param("example") InSignMyBankFeeCriteria example);

    int updateByExample(@Param("record") InSignMyBankFee record, @Param("example") InSignMyBankFeeCriteria example);

    int updateByPrimaryKeySelective(InSignMyBankFee record);

    int updateByPrimaryKey(InSignMyBankFee record);
}
