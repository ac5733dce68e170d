/*
 * MyBatis mapper for Isv rows, with lookups, writes and deletes keyed by a Long id or by an
 * IsvCriteria match.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.Isv;
import com.brivinia.partner.platform.model.IsvCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IsvMapper {
    int countByExample(IsvCriteria example);

    int deleteByExample(IsvCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(Isv record);

    int insertSelective(Isv record);

    List<Isv> selectByExample(IsvCriteria example);

    Isv selectByPrimaryKey(Long id);

    /**
     * record carries the new column values and example picks the rows, and the result is the
     * number of rows changed.
     */
    int updateByExampleSelective(@Param("record") Isv record, @Param("example") IsvCriteria example);

    int updateByExample(@Param("record") Isv record, @Param("example") IsvCriteria example);

    int updateByPrimaryKeySelective(Isv record);

    int updateByPrimaryKey(Isv record);
}
