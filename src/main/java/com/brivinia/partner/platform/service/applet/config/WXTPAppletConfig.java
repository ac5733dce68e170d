/*
 * Binds the third-party platform's app id, secret, message token, encoding AES key and
 * authorization callback URL from Spring properties into static fields, which static getters
 * expose. After injection, the PostConstruct init builds a WXBizMsgCrypt from the token, the AES
 * key and the app id. It stores the result in the static field inherited from WXEcry, and that
 * field is what lets WXEcry's decryptMsg methods work. If the constructor throws AesException, the
 * stack trace is printed and the field keeps its previous value, which is null on a first start.
 */
package com.brivinia.partner.platform.service.applet.config;

import com.qq.weixin.mp.aes.AesException;
import com.qq.weixin.mp.aes.WXBizMsgCrypt;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public class WXTPAppletConfig extends WXEcry{

	static final Logger LOGGER = LoggerFactory.getLogger(WXTPAppletConfig.class);

    public static final String WX_TP_APPLET_CODE_KEY = "wx_tp_applet_code_key";

    public static final String WX_TP_COMPONENT_VERIFY_TICKET_HASH = "wx_tp_component_verify_ticket_hash";
    
    public static final String WX_TP_COMPONENT_ACCESS_TOKEN_HASH = "wx_tp_component_access_token_hash";

    public static final String WX_TP_APPLET_PREAUTHCODE_HASH = "wx_tp_applet_preauthcode_hash";


    private static String tpAppletAppId;
    private static String tpAppletAppSecret;
    private static String tpAppletToken;
    private static String tpAppletEncodingAesKey;

    private static String tpOnlineAuthCallbackUrl;
    
    @PostConstruct
    private void init() {
    	LOGGER.info("=======||||||||||||||||||||||||||||||=========");
        LOGGER.info("=======|||||||||WXTPAppletConfig|||||||=========");
        LOGGER.info("=======||||||||||||||||||||||||||||||=========");
        try {
            // This runs after the Value setters, so the three static fields already hold their
            // property values. The arguments are passed in the order token, encoding AES key, then
            // app id.
            wxBizMsgCrypt = new WXBizMsgCrypt(tpAppletToken, tpAppletEncodingAesKey, tpAppletAppId);
        } catch (AesException e) {
            e.printStackTrace();
        }
    }

	public static String getTpAppletAppId() {
		return tpAppletAppId;
	}

	/**
	 * Each instance setter writes a static field, so static callers see the values only after the
	 * container has injected them. The setter names drop the tp prefix used by the fields.
	 */
	@Value("${wx.applet.appid}")
	public void setAppletAppId(String appletAppId) {
		WXTPAppletConfig.tpAppletAppId = appletAppId;
	}

	public static String getTpAppletAppSecret() {
		return tpAppletAppSecret;
	}

	@Value("${wx.applet.appSecret}")
	public void setAppletAppSecret(String appletAppSecret) {
		WXTPAppletConfig.tpAppletAppSecret = appletAppSecret;
	}

	public static String getTpAppletToken() {
		return tpAppletToken;
	}

	@Value("${wx.applet.token}")
	public void setAppletToken(String appletToken) {
		WXTPAppletConfig.tpAppletToken = appletToken;
	}

	public static String getTpAppletEncodingAesKey() {
		return tpAppletEncodingAesKey;
	}

	@Value("${wx.applet.encodingAesKey}")
	public void setAppletEncodingAesKey(String appletEncodingAesKey) {
		WXTPAppletConfig.tpAppletEncodingAesKey = appletEncodingAesKey;
	}

	public static String getTpOnlineAuthCallbackUrl() {
		return tpOnlineAuthCallbackUrl;
	}

	/**
	 * Bound from wx.orderonline.auth.callback.url rather than from a wx.applet key like the other
	 * four properties.
	 */
	@Value("${wx.orderonline.auth.callback.url}")
	public void setAppletAuthCallbackUrl(String appletAuthCallbackUrl) {
		WXTPAppletConfig.tpOnlineAuthCallbackUrl = appletAuthCallbackUrl;
	}
}
