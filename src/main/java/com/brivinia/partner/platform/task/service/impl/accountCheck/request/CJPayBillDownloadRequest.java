package com.brivinia.partner.platform.task.service.impl.accountCheck.request;

import lombok.Data;

/**
 * 聚合平台账单下载请求，sign 为 SignatureUtils 以客户密钥对其余字段的签名
 */
@Data
public class CJPayBillDownloadRequest {
    private String appid;
    //随机串
    private String nonceStr;
    //账单日期 yyyy-MM-dd
    private String billDate;
    private String sign;
}
