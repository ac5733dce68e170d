/*
 * Bill lines are inserted one at a time and read or counted through an InAliDownloadBillExample.
 * No update or delete exists here.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InAliDownloadBill;
import com.brivitra.partner.platform.model.InAliDownloadBillExample;

import java.util.List;

public interface InAliDownloadBillMapper {
    int countByExample(InAliDownloadBillExample example);

    int insertSelective(InAliDownloadBill record);

    List<InAliDownloadBill> selectByExample(InAliDownloadBillExample example);
}
