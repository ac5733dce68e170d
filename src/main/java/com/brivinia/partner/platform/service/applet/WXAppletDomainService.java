/*
 * Declares one call that sends a domain change request for a mini-program, authenticated by its
 * authorizer access token.
 */
package com.brivinia.partner.platform.service.applet;

import com.brivinia.partner.platform.model.applet.req.WXAppletDomainReq;
import com.brivinia.partner.platform.model.applet.resp.WXAppletDomainResp;

public interface WXAppletDomainService {

    WXAppletDomainResp invokeModifyDomain(WXAppletDomainReq wxAppletDomainReq, String authorizerAccessToken);
}
