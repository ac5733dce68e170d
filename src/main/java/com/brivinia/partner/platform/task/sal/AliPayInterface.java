package com.brivinia.partner.platform.task.sal;

import com.alipay.api.AlipayApiException;
import com.alipay.api.response.AlipayDataDataserviceBillDownloadurlQueryResponse;
import com.alipay.api.response.AlipayOpenAuthTokenAppResponse;
import com.brivinia.partner.platform.model.AgentAliIsv;

/**
 * Each call signs with the given ISV's own app credentials and acts for a merchant through that
 * merchant's app auth token.
 */
public interface AliPayInterface {


    /**
     * 支付宝刷新授权码
     * @param refreshToken
     * @param tenantToken
     * @param isv
     * @return
     * @throws AlipayApiException
     */
    AlipayOpenAuthTokenAppResponse getRefreshToken(String refreshToken, String tenantToken, AgentAliIsv isv) throws AlipayApiException;


    /**
     * 根据 appTenantToken换取门店Id
     * @param appTenantToken
     * @param isv
     * @return
     * @throws AlipayApiException
     */
    String getShopId(String appTenantToken,AgentAliIsv isv) throws AlipayApiException;


    /**
     * 查询商户一天的交易账单下载地址
     * @param appAuthToken
     * @param billDate yyyy-MM-dd
     * @param isv
     * @return
     * @throws AlipayApiException
     */
    AlipayDataDataserviceBillDownloadurlQueryResponse getBillDownloadUrl(String appAuthToken, String billDate, AgentAliIsv isv) throws AlipayApiException;


}
