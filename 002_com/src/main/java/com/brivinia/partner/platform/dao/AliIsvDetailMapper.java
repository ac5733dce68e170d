package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AliIsvDetail;
import com.brivinia.partner.platform.model.AliIsvDetailCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * MyBatis mapper. Each method binds to the mapped statement with the same id, so renaming a method
 * breaks that binding.
 */
public interface AliIsvDetailMapper {
    int countByExample(AliIsvDetailCriteria example);

    int deleteByExample(AliIsvDetailCriteria example);

    int deleteByPrimaryKey(Long id);

    int insert(AliIsvDetail record);

    int insertSelective(AliIsvDetail record);

    List<AliIsvDetail> selectByExample(AliIsvDetailCriteria example);

    /**
     * Returns null when no row has this id.
     */
    AliIsvDetail selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AliIsvDetail record, @Param("example") AliIsvDetailCriteria example);

    int updateByExample(@Param("record") AliIsvDetail record, @Param("example") AliIsvDetailCriteria example);

    int updateByPrimaryKeySelective(AliIsvDetail record);

    int updateByPrimaryKey(AliIsvDetail record);
}
