/*
 * Holds one sales record as strings with Lombok @Data accessors; Appid and Mallid start with the
 * same fixed value unless a setter replaces it.
 */
package com.brivinia.partner.platform.task.vo;

import lombok.Data;

@Data
public class RequestMessage {

    private String  Appid = "000010";

    private String  Mallid = "000010";

    private String Storecode;

    private String Salesdate;

    private String Salestime;

    private String Docno;

    private String[] Salesdetails;

    private String Tendercode;

    private String Tenderamt;

    private String[] Itemdetails;

    private String Itemcode;

    private String Amt;

    private String Qty;

    private String Netamt;

    private String Procdate;

    private String Cashier;


}
