/*
 * Selects auto-authorization merchant records matching an example, which is the only operation
 * offered.
 */
package com.brivinia.partner.platform.task.dao.mapper;

import com.brivinia.partner.platform.task.dao.model.AutoAuthorizationMerchantRecord;
import com.brivinia.partner.platform.task.dao.model.AutoAuthorizationMerchantRecordExample;

import java.util.List;

public interface AutoAuthorizationMerchantRecordMapper {

    List<AutoAuthorizationMerchantRecord> selectByExample(AutoAuthorizationMerchantRecordExample example);
}
