/*
 * Builds merchant order statistics for a date string. It lists the merchants, reads one merchant's
 * pay orders, finds the statistics rows matching a pay record, and deletes, inserts or updates
 * statistics rows.
 */
package com.brivinia.partner.platform.task.dao;

import com.brivinia.partner.platform.task.model.MerchantInfoList;
import com.brivinia.partner.platform.task.model.MerchantOrderStatisticsList;
import com.brivinia.partner.platform.task.model.MerchantPlatfromOrderPayList;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 商户平台流水统计(merchant_order_statistics)
 */
public interface MerchantPlatformCountOrderMapper {

    int truncateTable();

    List<MerchantInfoList> findMerchantIdList(@Param("date") String date);

    /**
     * Scoped by both the date and merchantId, unlike deteleOrderStatistic, which removes a single
     * row by its Integer id.
     */
    int deteleOrderStatisticMerchantDateAll(@Param("date") String date, @Param("merchantId") Long merchantId);

    List<MerchantPlatfromOrderPayList> findOrderPayList(@Param("date") String date, @Param("merchantId") Long merchantId);

    List<MerchantOrderStatisticsList> findIdAndMerchantIdOrderstatistics(MerchantPlatfromOrderPayList record);

    int deteleOrderStatistic(@Param("id") Integer id);

    int insertOrderStatistic(MerchantPlatfromOrderPayList record);

    int updateOrderStatistic(MerchantPlatfromOrderPayList record);
}
