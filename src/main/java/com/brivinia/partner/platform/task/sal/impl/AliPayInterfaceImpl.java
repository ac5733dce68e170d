/*
 * Calls the Alipay open API for merchants who authorized an ISV app: it refreshes an app
 * authorization token, picks a usable shop ID and fetches a day's trade bill download URL. Each
 * call builds a fresh SDK client from the ISV's app ID and keys through initClient, then sends the
 * merchant token as the app_auth_token text parameter so the request acts for that merchant.
 * getShopId lists shops, then checks them one by one through shopIdIsPass. Token and bill
 * responses come back without an isSuccess check, and SDK exceptions propagate to the caller.
 */
package com.brivinia.partner.platform.task.sal.impl;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayDataDataserviceBillDownloadurlQueryModel;
import com.alipay.api.domain.AlipayOfflineMarketShopBatchqueryModel;
import com.alipay.api.domain.AlipayOfflineMarketShopQuerydetailModel;
import com.alipay.api.internal.util.json.JSONWriter;
import com.alipay.api.request.AlipayDataDataserviceBillDownloadurlQueryRequest;
import com.alipay.api.request.AlipayOfflineMarketShopBatchqueryRequest;
import com.alipay.api.request.AlipayOfflineMarketShopQuerydetailRequest;
import com.alipay.api.request.AlipayOpenAuthTokenAppRequest;
import com.alipay.api.response.AlipayDataDataserviceBillDownloadurlQueryResponse;
import com.alipay.api.response.AlipayOfflineMarketShopBatchqueryResponse;
import com.alipay.api.response.AlipayOfflineMarketShopQuerydetailResponse;
import com.alipay.api.response.AlipayOpenAuthTokenAppResponse;
import com.brivinia.partner.platform.model.AgentAliIsv;
import com.brivinia.partner.platform.task.sal.AliPayInterface;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class AliPayInterfaceImpl implements AliPayInterface {


    private static final Logger log = LoggerFactory.getLogger(AliPayInterfaceImpl.class);

    /**
     * Gateway endpoint, overridable by the alipay.gateway.url setting and shared by every client
     * initClient builds.
     */
    @Value("${alipay.gateway.url:https://openapi.alipay.com/gateway.do}")
    private String gatewayUrl;

    /**
     * 初始化SDK
     *
     * @param isv
     * @return
     */
    private AlipayClient initClient(AgentAliIsv isv) {
        // A new client is made per call, so no client state is shared between requests; aliKey is
        // passed as the app private key and publicKey as the Alipay public key, with JSON format
        // and UTF-8 charset.
        return new DefaultAlipayClient(gatewayUrl, isv.getAppid(),
                isv.getAliKey(), "json", "UTF-8", isv.getPublicKey());
    }

    /**
     * Writes the biz_content by hand with grant_type refresh_token and the given refresh token,
     * while tenantToken goes out as app_auth_token; callers must check isSuccess before reading
     * new tokens.
     */
    @Override
    public AlipayOpenAuthTokenAppResponse getRefreshToken(String refreshToken, String tenantToken,AgentAliIsv isv) throws AlipayApiException {
        AlipayClient alipayClient = initClient(isv);
        AlipayOpenAuthTokenAppRequest request = new AlipayOpenAuthTokenAppRequest();
        request.setBizContent("{" +
                "\"grant_type\":\"refresh_token\", " +
                "\"refresh_token\":\"" + refreshToken + "\"" +
                "}");
        request.putOtherTextParam("app_auth_token", tenantToken);
        AlipayOpenAuthTokenAppResponse response = alipayClient.execute(request);
        log.info("刷新授权码返回信息" + response.getBody());
        return response;
    }

    /**
     * Asks only for page 1 of the merchant's shops. Returns null when that list is absent or empty
     * or when no listed shop passes; otherwise the first passing ID in list order. Each candidate
     * costs one detail request, and an exception from any of them aborts the search.
     */
    @Override
    public String getShopId(String appTenantToken,AgentAliIsv isv) throws AlipayApiException {
        AlipayClient alipayClient = initClient(isv);
        //批量查询门店ID
        AlipayOfflineMarketShopBatchqueryRequest request = new AlipayOfflineMarketShopBatchqueryRequest();
        AlipayOfflineMarketShopBatchqueryModel model = new AlipayOfflineMarketShopBatchqueryModel();
        // One writer serializes both this batch model and each detail model in shopIdIsPass.
        JSONWriter writer = new JSONWriter();
        model.setPageNo("1");
        request.putOtherTextParam("app_auth_token", appTenantToken);
        request.setBizContent(writer.write(model, true));
        AlipayOfflineMarketShopBatchqueryResponse response = alipayClient.execute(request);
        log.info("授权支付宝查询门店ID" + response.getBody());
        if (response.getShopIds() == null || response.getShopIds().size() == 0) {
            return null;
        }
        List<String> shopIds = response.getShopIds();
        for (String shopId : shopIds) {
            if (shopIdIsPass(shopId, isv, appTenantToken,writer)) {
                log.info("支付宝刷新ShopId,appAuthToken:" + appTenantToken + "ShopId:" + shopId);
                return shopId;
            }
        }
        return null;
    }

    /**
     * Builds its own client rather than reusing the caller's, and sends the shop ID with the
     * merchant token to the detail query.
     */
    private boolean shopIdIsPass(String shopId, AgentAliIsv isv, String appTenantToken,JSONWriter writer) throws AlipayApiException {
        AlipayClient alipayClient = initClient(isv);
        //验证门店ID是否可用
        AlipayOfflineMarketShopQuerydetailRequest request = new AlipayOfflineMarketShopQuerydetailRequest();
        request.putOtherTextParam("app_auth_token", appTenantToken);
        AlipayOfflineMarketShopQuerydetailModel model = new AlipayOfflineMarketShopQuerydetailModel();
        model.setShopId(shopId);
        request.setBizContent(writer.write(model, true));
        AlipayOfflineMarketShopQuerydetailResponse response = alipayClient.execute(request);
        // A shop counts as usable when the query succeeds and its audit status is missing or
        // AUDIT_SUCCESS. A failed query or any other status skips it.
        if (response.isSuccess() && (response.getAuditStatus() == null || response.getAuditStatus().equals("AUDIT_SUCCESS"))) {
            log.info("验证shopId是否有效" + response.getBody());
            return true;
        }
        return false;
    }

    /**
     * Requests the trade bill for billDate, given as yyyy-MM-dd; unlike the other calls it sets a
     * typed biz model instead of a JSON string.
     */
    @Override
    public AlipayDataDataserviceBillDownloadurlQueryResponse getBillDownloadUrl(String appAuthToken, String billDate, AgentAliIsv isv) throws AlipayApiException {
        AlipayClient alipayClient = initClient(isv);
        AlipayDataDataserviceBillDownloadurlQueryRequest request = new AlipayDataDataserviceBillDownloadurlQueryRequest();
        AlipayDataDataserviceBillDownloadurlQueryModel model = new AlipayDataDataserviceBillDownloadurlQueryModel();
        model.setBillType("trade");
        model.setBillDate(billDate);
        request.setBizModel(model);
        request.putOtherTextParam("app_auth_token", appAuthToken);
        AlipayDataDataserviceBillDownloadurlQueryResponse response = alipayClient.execute(request);
        log.info("查询对账单下载地址" + response.getBody());
        return response;
    }
}
