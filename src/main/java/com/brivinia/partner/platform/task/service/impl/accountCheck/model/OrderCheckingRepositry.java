/*
 * Stores and loads OrderChecking entities through InOrderCheckingMapper, translating between the
 * domain object and an InOrderCheckingWithBLOBs row. fromId reads a row by primary key and maps it
 * back to an entity. save inserts a row and update writes one by primary key, both after
 * converting the entity into a row. Both directions copy the id plus the same six fields: order
 * id, both JSON snapshots, create and update times, and type.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.model;

import com.brivitra.dddbase.Repository;
import com.brivitra.partner.platform.dao.InOrderCheckingMapper;
import com.brivitra.partner.platform.model.InOrderCheckingWithBLOBs;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderCheckingRepositry implements Repository<OrderChecking, OrderCheckingId> {

    private final InOrderCheckingMapper inOrderCheckingMapper;

    @Autowired
    public OrderCheckingRepositry(InOrderCheckingMapper inOrderCheckingMapper) {
        this.inOrderCheckingMapper = inOrderCheckingMapper;
    }

    @Override
    public OrderChecking fromId(OrderCheckingId orderCheckingId) {
        // Returns null when the mapper finds no row, because convertToDomain turns a null row into
        // null.
        return convertToDomain(inOrderCheckingMapper.selectByPrimaryKey(orderCheckingId.getId()));
    }

    @Override
    public void update(OrderChecking orderChecking) {
        // The row key comes from the entity's id, so the entity should already have one.
        inOrderCheckingMapper.updateByPrimaryKeySelective(convertToIn(orderChecking));
    }

    @Override
    public void save(OrderChecking orderChecking) {
        // Any key the mapper assigns goes onto the local row object. The entity's id is not
        // updated here.
        inOrderCheckingMapper.insertSelective(convertToIn(orderChecking));
    }

    private OrderChecking convertToDomain(InOrderCheckingWithBLOBs inOrderCheckingWithBLOBs) {
        // No row with that id: null reports the absence.
        if (inOrderCheckingWithBLOBs == null) {
            return null;
        }
        OrderChecking orderChecking = new OrderChecking(
                inOrderCheckingWithBLOBs.getOrderId(),
                inOrderCheckingWithBLOBs.getPayOrderJson(),
                inOrderCheckingWithBLOBs.getModifyOrderJson(),
                inOrderCheckingWithBLOBs.getCreateTime(),
                inOrderCheckingWithBLOBs.getUpdateTime(),
                inOrderCheckingWithBLOBs.getType()
        );
        // The id is set after construction because the constructor takes only the six data fields.
        orderChecking.setId(new OrderCheckingId(inOrderCheckingWithBLOBs.getId()));
        return orderChecking;
    }

    private InOrderCheckingWithBLOBs convertToIn(OrderChecking orderChecking) {
        InOrderCheckingWithBLOBs inOrderCheckingWithBLOBs = new InOrderCheckingWithBLOBs();
        // A new entity may have no id yet, so a null id passes through as null instead of being
        // dereferenced.
        inOrderCheckingWithBLOBs.setId(orderChecking.getId() == null ? null : orderChecking.getId().getId());
        inOrderCheckingWithBLOBs.setOrderId(orderChecking.getOrderId());
        inOrderCheckingWithBLOBs.setPayOrderJson(orderChecking.getPayOrderJson());
        inOrderCheckingWithBLOBs.setModifyOrderJson(orderChecking.getModifyOrderJson());
        inOrderCheckingWithBLOBs.setCreateTime(orderChecking.getCreateTime());
        inOrderCheckingWithBLOBs.setUpdateTime(orderChecking.getUpdateTime());
        inOrderCheckingWithBLOBs.setType(orderChecking.getType());
        return inOrderCheckingWithBLOBs;
    }
}
