/*
 * MyBatis mapper for AutoStore records keyed by a Long id. It offers by-key insert, select, update
 * and delete, plus count, select and update over the rows an AutoStoreCriteria matches.
 */
package com.brivinia.partner.platform.task.dao.mapper;

import com.brivinia.partner.platform.task.dao.model.AutoStore;
import com.brivinia.partner.platform.task.dao.model.AutoStoreCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoStoreMapper {
    int countByExample(AutoStoreCriteria example);

    /**
     * Returns the affected row count, so 0 means no row had that id.
     */
    int deleteByPrimaryKey(Long id);

    int insert(AutoStore record);

    int insertSelective(AutoStore record);

    List<AutoStore> selectByExample(AutoStoreCriteria example);

    AutoStore selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoStore record, @Param("example") AutoStoreCriteria example);

    int updateByExample(@Param("record") AutoStore record, @Param("example") AutoStoreCriteria example);

    int updateByPrimaryKeySelective(AutoStore record);

    int updateByPrimaryKey(AutoStore record);
}
