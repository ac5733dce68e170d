/*
 * Selects refunds matching an example and updates one refund by its primary key.
 */
package com.brivinia.partner.platform.task.dao.mapper;

import com.brivinia.partner.platform.task.dao.model.AutoOrderRefund;
import com.brivinia.partner.platform.task.dao.model.AutoOrderRefundCriteria;

import java.util.List;

public interface AutoOrderRefundMapper {
    List<AutoOrderRefund> selectByExample(AutoOrderRefundCriteria example);

    int updateByPrimaryKeySelective(AutoOrderRefund record);
}
