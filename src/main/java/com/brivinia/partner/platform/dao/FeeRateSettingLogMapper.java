/*
 * MyBatis mapper for FeeRateSettingLog rows, where each call runs the one mapped statement named
 * after it, on either a Long id or the rows a FeeRateSettingLogCriteria selects.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.FeeRateSettingLog;
import com.brivinia.partner.platform.model.FeeRateSettingLogCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface FeeRateSettingLogMapper {
    int countByExample(FeeRateSettingLogCriteria example);

    /**
     * Returns how many rows were removed, so 0 means the criteria matched nothing.
     */
    int deleteByExample(FeeRateSettingLogCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(FeeRateSettingLog record);

    int insertSelective(FeeRateSettingLog record);

    List<FeeRateSettingLog> selectByExample(FeeRateSettingLogCriteria example);

    FeeRateSettingLog selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") FeeRateSettingLog record, @Param("example") FeeRateSettingLogCriteria example);

    int updateByExample(@Param("record") FeeRateSettingLog record, @Param("example") FeeRateSettingLogCriteria example);

    int updateByPrimaryKeySelective(FeeRateSettingLog record);

    int updateByPrimaryKey(FeeRateSettingLog record);
}
