package com.gexin.rp.sdk.base.impl;

/**
 * Stand-in for the Getui push SDK (not served): the app and client a message goes to.
 */
public class Target {

    private String appId;
    private String clientId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String toString() {
        return "appId=" + appId + ", clientId=" + clientId;
    }
}
