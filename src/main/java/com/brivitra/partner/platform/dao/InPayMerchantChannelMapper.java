/*
 * Merchant channels are found by an InPayMerchantChannelExample and updated one at a time by
 * primary key with the selective update.
 */
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InPayMerchantChannel;
import com.brivitra.partner.platform.model.InPayMerchantChannelExample;

import java.util.List;

public interface InPayMerchantChannelMapper {
    List<InPayMerchantChannel> selectByExample(InPayMerchantChannelExample example);

    int updateByPrimaryKeySelective(InPayMerchantChannel record);
}
