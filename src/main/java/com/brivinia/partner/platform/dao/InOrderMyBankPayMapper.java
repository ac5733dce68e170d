/*
 * MyBatis mapper for InOrderMyBankPay records: MyBatis generates the implementation at runtime and
 * binds each method to the mapped statement of the same id, so rows are read or changed either by
 * Long id or by an InOrderMyBankPayCriteria filter.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.InOrderMyBankPay;
import com.brivinia.partner.platform.model.InOrderMyBankPayCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InOrderMyBankPayMapper {
    int countByExample(InOrderMyBankPayCriteria example);

    int deleteByExample(InOrderMyBankPayCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(InOrderMyBankPay record);

    int insertSelective(InOrderMyBankPay record);

    List<InOrderMyBankPay> selectByExample(InOrderMyBankPayCriteria example);

    /**
     * MyBatis returns null here when no row has the given id.
     */
    InOrderMyBankPay selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InOrderMyBankPay record, @Param("example") InOrderMyBankPayCriteria example);

    int updateByExample(@Param("record") InOrderMyBankPay record, @Param("example") InOrderMyBankPayCriteria example);

    int updateByPrimaryKeySelective(InOrderMyBankPay record);

    int updateByPrimaryKey(InOrderMyBankPay record);
}
