/*
 * Declares the calls for authorizing mini-programs through a third-party platform component.
 * getComponentAccessToken turns the component app id, secret and verify ticket into a token. Each
 * of the other four methods takes that token as its first argument and also takes the component
 * app id.
 */
package com.brivinia.partner.platform.service.applet;

import com.brivinia.partner.platform.model.applet.resp.ApiAuthorizerTokenResp;
import com.brivinia.partner.platform.model.applet.resp.ApiQueryAuthResp;
import com.brivinia.partner.platform.model.applet.resp.AuthorizerInfoResp;

/**
 * 第三方开放平台小程序授权
 */
public interface WXAppletAuthService {

    String getComponentAccessToken(String componentAppId, String componentAppSecret, String componentVerifyTicket);

    String getPreAuthCode(String componentAccessToken, String componentAppId);
    
    ApiQueryAuthResp apiQueryAuth(String componentAccessToken, String componentAppId, String authorizationCode);

    ApiAuthorizerTokenResp refreshAuthorizerToken(String componentAccessToken, String authorizerAppId, String authorizerRefreshToken, String componentAppId);
    
    AuthorizerInfoResp getAuthorizerInfo(String componentAccessToken, String authorizerAppId, String componentAppId);
}
