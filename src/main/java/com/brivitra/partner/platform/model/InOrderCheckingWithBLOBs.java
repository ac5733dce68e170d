package com.brivitra.partner.platform.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The order as it was (payOrderJson) and as the reconciliation wrote it (modifyOrderJson).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InOrderCheckingWithBLOBs extends InOrderChecking {
    private String payOrderJson;

    private String modifyOrderJson;
}
