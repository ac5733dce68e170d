/*
 * Insert only. LklOrderCheckingRepository.save writes each lkl_order_checking row through it.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InLklOrderChecking;

/**
 * 拉卡拉聚合对账修改记录(lkl_order_checking)
 */
public interface InLklOrderCheckingMapper {
    int insertSelective(InLklOrderChecking record);
}
