/*
 * One tender line of a sales upload: a tender code and its amount, as strings serialized as
 * Tendercode and Tenderamt.
 */
package com.brivinia.partner.platform.task.sal.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

@Data
public class SalesDetail {

    @JSONField(name = "Tendercode")
    private String tenderCode;

    @JSONField(name = "Tenderamt")
    private String tenderAmt;
}
