/*
 * MyBatis mapper for CommissionProportionSettingLog rows: callers count, list, insert, change or
 * delete them either by a Long id or by the rows a CommissionProportionSettingLogCriteria matches.
 * MyBatis binds each method at runtime to the mapped statement with the same name, so the
 * interface keeps no state and needs no call order.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.CommissionProportionSettingLog;
import com.brivinia.partner.platform.model.CommissionProportionSettingLogCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CommissionProportionSettingLogMapper {
    int countByExample(CommissionProportionSettingLogCriteria example);

    int deleteByExample(CommissionProportionSettingLogCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(CommissionProportionSettingLog record);

    int insertSelective(CommissionProportionSettingLog record);

    List<CommissionProportionSettingLog> selectByExample(CommissionProportionSettingLogCriteria example);

    CommissionProportionSettingLog selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CommissionProportionSettingLog record, @Param("example") CommissionProportionSettingLogCriteria example);

    int updateByExample(@Param("record") CommissionProportionSettingLog record, @Param("example") CommissionProportionSettingLogCriteria example);

    int updateByPrimaryKeySelective(CommissionProportionSettingLog record);

    int updateByPrimaryKey(CommissionProportionSettingLog record);
}
