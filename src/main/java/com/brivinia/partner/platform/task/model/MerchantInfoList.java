/*
 * Lombok data holder pairing a merchant id with pay entry and pay terminal ids.
 */
package com.brivinia.partner.platform.task.model;

import lombok.Data;

@Data
public class MerchantInfoList {
    private Long merchantId;
    private Long payEntry;
    private Long payTerminal;

}
