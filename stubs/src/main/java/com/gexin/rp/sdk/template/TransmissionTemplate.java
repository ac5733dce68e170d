package com.gexin.rp.sdk.template;

import com.gexin.rp.sdk.base.payload.APNPayload;

/**
 * Stand-in for the Getui push SDK (not served): content handed through to the app, with the APNs
 * payload for iOS.
 */
public class TransmissionTemplate extends AbstractTemplate {

    private APNPayload apnInfo;

    public void setAPNInfo(APNPayload apnInfo) {
        this.apnInfo = apnInfo;
    }

    @Override
    public String toString() {
        return super.toString() + ", apn=" + apnInfo;
    }
}
