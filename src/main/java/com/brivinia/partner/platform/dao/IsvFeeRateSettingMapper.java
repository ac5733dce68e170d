/*
 * MyBatis mapper for IsvFeeRateSetting rows, reachable by Long id or by an
 * IsvFeeRateSettingCriteria; the interface only declares the calls and keeps no state.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.IsvFeeRateSetting;
import com.brivinia.partner.platform.model.IsvFeeRateSettingCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IsvFeeRateSettingMapper {
    int countByExample(IsvFeeRateSettingCriteria example);

    int deleteByExample(IsvFeeRateSettingCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(IsvFeeRateSetting record);

    int insertSelective(IsvFeeRateSetting record);

    /**
     * Gives an empty list, not null, when nothing matches.
     */
    List<IsvFeeRateSetting> selectByExample(IsvFeeRateSettingCriteria example);

    IsvFeeRateSetting selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") IsvFeeRateSetting record, @Param("example") IsvFeeRateSettingCriteria example);

    int updateByExample(@Param("record") IsvFeeRateSetting record, @Param("example") IsvFeeRateSettingCriteria example);

    /**
     * The row is found by the id that record carries, and a result of 0 means no row had that id.
     */
    int updateByPrimaryKeySelective(IsvFeeRateSetting record);

    int updateByPrimaryKey(IsvFeeRateSetting record);
}
