/*
 * Declares the MyBatis calls for InWXDownloadBill rows; unlike the other mappers here, it lives
 * under the com.brivitra package and filters with an InWXDownloadBillExample, so its statements
 * sit in that interface's own namespace.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InWXDownloadBill;
import com.brivitra.partner.platform.model.InWXDownloadBillExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InWXDownloadBillMapper {
    int countByExample(InWXDownloadBillExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InWXDownloadBill record);

    int insertSelective(InWXDownloadBill record);

    /**
     * Returns every row the example matches, or an empty list when none do.
     */
    List<InWXDownloadBill> selectByExample(InWXDownloadBillExample example);

    InWXDownloadBill selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InWXDownloadBill record, @Param("example") InWXDownloadBillExample example);

    int updateByExample(@Param("record") InWXDownloadBill record, @Param("example") InWXDownloadBillExample example);

    int updateByPrimaryKeySelective(InWXDownloadBill record);

    int updateByPrimaryKey(InWXDownloadBill record);
}
