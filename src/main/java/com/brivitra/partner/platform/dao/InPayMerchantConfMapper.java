package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InPayMerchantConf;
import com.brivitra.partner.platform.model.InPayMerchantConfExample;

import java.util.List;

public interface InPayMerchantConfMapper {
    /**
     * Throws DuplicateKeyException for a second setting of the same merchant, pay entry and type.
     */
    int insertSelective(InPayMerchantConf record);

    List<InPayMerchantConf> selectByExample(InPayMerchantConfExample example);
}
