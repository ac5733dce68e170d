/*
 * Entity keyed by LklOrderCheckingId that pairs an order number with two JSON strings; Lombok adds
 * getters but no setters, so the fields declared here are set only through constructors.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.model;

import com.brivitra.dddbase.Entity;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.util.Date;

@Getter
@AllArgsConstructor
@NoArgsConstructor
public class LklOrderChecking extends Entity<LklOrderCheckingId> {

    private String orderNum;
    private String payOrderJson;
    private String modifyOrderJson;
    private Date createTime;
    private Date updateTime;
    private Integer type;
    private Integer tradeDate;

    /**
     * Stamps createTime with the current time and leaves updateTime null.
     */
    public LklOrderChecking(String orderNum, String payOrderJson, String modifyOrderJson, Integer type,
    Integer tradeDate) {
        this.orderNum = orderNum;
        this.payOrderJson = payOrderJson;
        this.modifyOrderJson = modifyOrderJson;
        this.type = type;
        this.createTime = new Date();
        this.tradeDate = tradeDate;
    }
}
