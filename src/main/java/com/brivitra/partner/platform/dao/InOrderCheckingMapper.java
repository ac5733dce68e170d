/*
 * Every method works on InOrderCheckingWithBLOBs, so the before and after JSON travel with
 * inserts, reads by key and selective updates.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderCheckingWithBLOBs;

/**
 * 对账修改记录(order_checking)
 */
public interface InOrderCheckingMapper {
    int insertSelective(InOrderCheckingWithBLOBs record);

    InOrderCheckingWithBLOBs selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(InOrderCheckingWithBLOBs record);
}
