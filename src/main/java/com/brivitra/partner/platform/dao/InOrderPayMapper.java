/*
 * Orders are read by example in their WithBLOBs form and written back one at a time by primary
 * key.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderPayExample;
import com.brivitra.partner.platform.model.InOrderPayWithBLOBs;

import java.util.List;

/**
 * 订单(order_pay)
 */
public interface InOrderPayMapper {
    List<InOrderPayWithBLOBs> selectByExampleWithBLOBs(InOrderPayExample example);

    int updateByPrimaryKeySelective(InOrderPayWithBLOBs record);
}
