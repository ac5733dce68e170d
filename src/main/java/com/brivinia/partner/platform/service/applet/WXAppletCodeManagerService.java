/*
 * Declares the code lifecycle calls made for one authorized mini-program, each taking that
 * account's authorizer access token as its first argument. They cover committing a code package,
 * reading an experience QR code as a stream, listing categories and pages, submitting for audit,
 * checking an audit by id, releasing, and changing visit status. WXAppletCodeManagerServiceImpl
 * maps most of them to a single HTTP request whose response is parsed into the named response
 * class.
 */
package com.brivinia.partner.platform.service.applet;

import com.brivinia.partner.platform.model.applet.WXAppletChangeVisitstatusAction;
import com.brivinia.partner.platform.model.applet.req.WXAppletCommitCodeReq;
import com.brivinia.partner.platform.model.applet.req.WXAppletSubmitAuditReq;
import com.brivinia.partner.platform.model.applet.resp.WXAppletAuditStatusResp;
import com.brivinia.partner.platform.model.applet.resp.WXAppletBaseResp;
import com.brivinia.partner.platform.model.applet.resp.WXAppletCategoryResp;
import com.brivinia.partner.platform.model.applet.resp.WXAppletCommitCodeResp;
import com.brivinia.partner.platform.model.applet.resp.WXAppletPageConfigResp;
import com.brivinia.partner.platform.model.applet.resp.WXAppletSubmitAuditResp;

import java.io.InputStream;

public interface WXAppletCodeManagerService {

    WXAppletCommitCodeResp commitCode(String authorizerAccessToken, WXAppletCommitCodeReq wxAppletCommitCodeReq);

    InputStream getExperienceQrcode(String authorizerAccessToken);

    WXAppletCategoryResp getCategory(String authorizerAccessToken);

    WXAppletPageConfigResp getPageConfig(String authorizerAccessToken);

    WXAppletSubmitAuditResp submitAudit(String authorizerAccessToken, WXAppletSubmitAuditReq wxAppletSubmitAuditReq);

    /**
     * auditid is a String here, but WXAppletCodeManagerServiceImpl writes it into the JSON request
     * body without quotes.
     */
    WXAppletAuditStatusResp getAuditStatus(String authorizerAccessToken, String auditid);

    WXAppletBaseResp release(String authorizerAccessToken);

    WXAppletBaseResp changeVisitstatus(String authorizerAccessToken, WXAppletChangeVisitstatusAction action);

}
