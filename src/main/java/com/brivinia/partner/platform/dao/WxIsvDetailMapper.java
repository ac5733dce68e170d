/*
 * MyBatis mapper for WxIsvDetail rows, where reads, updates and deletes go only through a
 * WxIsvDetailCriteria match because no primary-key methods are declared.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.WxIsvDetail;
import com.brivinia.partner.platform.model.WxIsvDetailCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WxIsvDetailMapper {
    int countByExample(WxIsvDetailCriteria example);

    int deleteByExample(WxIsvDetailCriteria example);

    int insert(WxIsvDetail record);

    int insertSelective(WxIsvDetail record);

    /**
     * Gives an empty list rather than null when no row matches, so callers can iterate without a
     * null check.
     */
    List<WxIsvDetail> selectByExample(WxIsvDetailCriteria example);

    int updateByExampleSelective(@Param("record") WxIsvDetail record, @Param("example") WxIsvDetailCriteria example);

    int updateByExample(@Param("record") WxIsvDetail record, @Param("example") WxIsvDetailCriteria example);
}
