package com.brivinia.partner.platform.task.dao;

import com.brivitra.partner.platform.model.InSignMyBankMerchant;

import java.util.List;

/**
 * 网商银行签约商户(sign_my_bank_merchant). The int results of the write methods are the affected
 * row counts. Zero means the key matched nothing at all.
 */
public interface MyBankMapper {
    /**
     * The sign-ups still under audit at the bank (sign_status 3).
     */
    List<InSignMyBankMerchant> selectAuditMyBankMerchant();

    int deleteByPrimaryKey(Long id);

    int insert(InSignMyBankMerchant record);

    int insertSelective(InSignMyBankMerchant record);

    InSignMyBankMerchant selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(InSignMyBankMerchant record);

    int updateByPrimaryKey(InSignMyBankMerchant record);
}
