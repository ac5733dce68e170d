/*
 * MyBatis mapper for FeeRateCalc rows, with count, select, insert, update and delete calls keyed
 * either by a Long id or by a FeeRateCalcCriteria match.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.FeeRateCalc;
import com.brivinia.partner.platform.model.FeeRateCalcCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface FeeRateCalcMapper {
    int countByExample(FeeRateCalcCriteria example);

    int deleteByExample(FeeRateCalcCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(FeeRateCalc record);

    int insertSelective(FeeRateCalc record);

    List<FeeRateCalc> selectByExample(FeeRateCalcCriteria example);

    /**
     * Runs as a single-row select, so no match gives null, and more than one matching row makes
     * MyBatis throw.
     */
    FeeRateCalc selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") FeeRateCalc record, @Param("example") FeeRateCalcCriteria example);

    int updateByExample(@Param("record") FeeRateCalc record, @Param("example") FeeRateCalcCriteria example);

    int updateByPrimaryKeySelective(FeeRateCalc record);

    int updateByPrimaryKey(FeeRateCalc record);
}
