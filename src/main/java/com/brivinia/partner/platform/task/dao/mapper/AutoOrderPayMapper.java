/*
 * Reads payment orders, either all that match example conditions or one by its Long id.
 */
package com.brivinia.partner.platform.task.dao.mapper;

import com.brivinia.partner.platform.task.dao.model.AutoOrderPay;
import com.brivinia.partner.platform.task.dao.model.AutoOrderPayCriteria;

import java.util.List;

public interface AutoOrderPayMapper {
    List<AutoOrderPay> selectByExample(AutoOrderPayCriteria example);

    AutoOrderPay selectByPrimaryKey(Long id);
}
