/*
 * Keeps the fields every template shares; toString prints them, leaving out appkey, ahead of
 * subclass fields.
 */
package com.gexin.rp.sdk.template;

/**
 * Stand-in for the Getui push SDK (not served): what every push template carries.
 */
public abstract class AbstractTemplate {

    private String appId;
    private String appkey;
    private int transmissionType;
    private String transmissionContent;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setTransmissionType(int transmissionType) {
        this.transmissionType = transmissionType;
    }

    public void setTransmissionContent(String transmissionContent) {
        this.transmissionContent = transmissionContent;
    }

    public String getTransmissionContent() {
        return transmissionContent;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " appId=" + appId + ", transmissionType=" + transmissionType
            + ", transmissionContent=" + transmissionContent;
    }
}
