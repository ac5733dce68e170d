/*
 * Carries a single result value; Lombok @Data generates its getter, setter, equals, hashCode and
 * toString.
 */
package com.brivinia.partner.platform.task.service.impl.accountCheck.response;

import lombok.Data;

@Data
public class CJPayBillDownloadResponse {
    //账单文件下载地址
    private String billUrl;
}
