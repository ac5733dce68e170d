/*
 * Reads merchant transfer configurations that match an AutoOrderTransConfigCriteria filter, whose
 * only shown condition is equality on merchant_id.
 */
package com.brivinia.partner.platform.task.dao.mapper;

import com.brivinia.partner.platform.task.dao.model.AutoOrderTransConfig;
import com.brivinia.partner.platform.task.dao.model.AutoOrderTransConfigCriteria;

import java.util.List;

public interface AutoOrderTransConfigMapper {
    List<AutoOrderTransConfig> selectByExample(AutoOrderTransConfigCriteria example);
}
