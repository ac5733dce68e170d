/*
 * Holds one push's template and offline settings; toString lists them all for the push log.
 */
package com.gexin.rp.sdk.base.impl;

import com.gexin.rp.sdk.template.AbstractTemplate;

/**
 * Stand-in for the Getui push SDK (not served): a message for one client.
 */
public class SingleMessage {

    private AbstractTemplate data;
    private boolean offline;
    private long offlineExpireTime;
    private int pushNetWorkType;

    public AbstractTemplate getData() {
        return data;
    }

    public void setData(AbstractTemplate data) {
        this.data = data;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setOfflineExpireTime(long offlineExpireTime) {
        this.offlineExpireTime = offlineExpireTime;
    }

    public void setPushNetWorkType(int pushNetWorkType) {
        this.pushNetWorkType = pushNetWorkType;
    }

    @Override
    public String toString() {
        return "offline=" + offline + ", offlineExpireTime=" + offlineExpireTime + ", pushNetWorkType=" + pushNetWorkType + ", " + data;
    }
}
