/*
 * Data access for order transactions: lists them by AutoOrderTransactionCriteria, fetches one by
 * id, and updates a stored one by its primary key.
 */
package com.brivinia.partner.platform.task.dao.mapper;

import com.brivinia.partner.platform.task.dao.model.AutoOrderTransaction;
import com.brivinia.partner.platform.task.dao.model.AutoOrderTransactionCriteria;

import java.util.List;

public interface AutoOrderTransactionMapper {
    List<AutoOrderTransaction> selectByExample(AutoOrderTransactionCriteria example);

    AutoOrderTransaction selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AutoOrderTransaction record);
}
