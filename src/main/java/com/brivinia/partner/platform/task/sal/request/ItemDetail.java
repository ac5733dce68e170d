/*
 * One item line of a sales upload: item code, amount and quantity, kept as strings and serialized
 * as Itemcode, Amt and Qty.
 */
package com.brivinia.partner.platform.task.sal.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

@Data
public class ItemDetail {

    @JSONField(name = "Itemcode")
    private String itemCode;

    @JSONField(name = "Amt")
    private String amt;

    @JSONField(name = "Qty")
    private String qty;
}
