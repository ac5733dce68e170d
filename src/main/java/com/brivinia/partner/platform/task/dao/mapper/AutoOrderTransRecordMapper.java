/*
 * Data access for transfer records: inserts a new record, lists the records matching an
 * AutoOrderTransRecordCriteria, and rewrites a stored record by its primary key.
 */
package com.brivinia.partner.platform.task.dao.mapper;

import com.brivinia.partner.platform.task.dao.model.AutoOrderTransRecord;
import com.brivinia.partner.platform.task.dao.model.AutoOrderTransRecordCriteria;

import java.util.List;

public interface AutoOrderTransRecordMapper {
    int insertSelective(AutoOrderTransRecord record);

    List<AutoOrderTransRecord> selectByExample(AutoOrderTransRecordCriteria example);

    int updateByPrimaryKey(AutoOrderTransRecord record);
}
