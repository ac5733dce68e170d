package com.brivinia.partner.platform.task.sal;

import com.brivinia.partner.platform.task.vo.MerchantWXIsvCommon;

import java.io.IOException;

/**
 * 微信支付（服务商模式）：以服务商的appid、商户号和API密钥代子商户调用
 */
public interface WxPayInterface {

    /**
     * 下载子商户一天的交易账单(bill_type ALL)
     * @param merchant 服务商的appid、mchId、apiKey和子商户号subMchId
     * @param billDate yyyyMMdd
     * @return 账单正文(CSV)；这一天没有账单时为null
     * @throws IOException 请求失败或被微信拒绝
     */
    String downloadBill(MerchantWXIsvCommon merchant, String billDate) throws IOException;
}
