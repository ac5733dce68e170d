/*
 * Persists a LklOrderChecking domain object as one new lkl_order_checking row. save copies each
 * value into the mapper's InLklOrderChecking record and inserts it through
 * InLklOrderCheckingMapper, the only collaborator, which the constructor injects.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.model;

import com.brivitra.partner.platform.dao.InLklOrderCheckingMapper;
import com.brivitra.partner.platform.model.InLklOrderChecking;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 拉卡拉聚合对账修改记录(lkl_order_checking)的存储
 */
@Component
public class LklOrderCheckingRepository {

    private final InLklOrderCheckingMapper inLklOrderCheckingMapper;

    @Autowired
    public LklOrderCheckingRepository(InLklOrderCheckingMapper inLklOrderCheckingMapper) {
        this.inLklOrderCheckingMapper = inLklOrderCheckingMapper;
    }

    /**
     * Copies all seven values but not id, so the record given to insertSelective carries no key.
     * The affected-row count that the mapper returns is discarded.
     */
    public void save(LklOrderChecking lklOrderChecking) {
        InLklOrderChecking in = new InLklOrderChecking();
        in.setOrderNum(lklOrderChecking.getOrderNum());
        in.setType(lklOrderChecking.getType());
        in.setTradeDate(lklOrderChecking.getTradeDate());
        in.setPayOrderJson(lklOrderChecking.getPayOrderJson());
        in.setModifyOrderJson(lklOrderChecking.getModifyOrderJson());
        in.setCreateTime(lklOrderChecking.getCreateTime());
        in.setUpdateTime(lklOrderChecking.getUpdateTime());
        inLklOrderCheckingMapper.insertSelective(in);
    }
}
