/*
 * Holds one sales record for upload; fastjson serializes each field under the capitalized name in
 * its JSONField, and Lombok's Data generates the accessors. Appid and Mallid start with a fixed
 * default, and the caller sets the rest, with tenders and items as nested SalesDetail and
 * ItemDetail lists.
 */
package com.brivinia.partner.platform.task.sal.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.util.List;

@Data
public class FengZeSalesUploadRequest {

    @JSONField(name = "Appid")
    private String appid = "000010";

    @JSONField(name = "Mallid")
    private String mallid = "000010";

    @JSONField(name = "Storecode")
    private String storeCode;

    @JSONField(name = "Salesdate")
    private String salesDate;

    @JSONField(name = "Salestime")
    private String salesTime;

    @JSONField(name = "Docno")
    private String docNo;

    @JSONField(name = "Voiddocno")
    private String voidDocNo;

    @JSONField(name = "Salesdetails")
    private List<SalesDetail> salesDetails;

    @JSONField(name = "Itemdetails")
    private List<ItemDetail> itemDetails;

    @JSONField(name = "Netamt")
    private String netAmt;

    @JSONField(name = "Procdate")
    private String procDate;

    @JSONField(name = "Cashier")
    private String cashier;
}
