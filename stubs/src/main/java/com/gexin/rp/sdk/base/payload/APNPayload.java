package com.gexin.rp.sdk.base.payload;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the Getui push SDK (not served): the APNs payload of an iOS push; toString gives
 * its JSON (aps with alert and sound, then the custom keys).
 */
public class APNPayload {

    private final JSONObject custom = new JSONObject(true);
    private String sound;
    private DictionaryAlertMsg alertMsg;

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void addCustomMsg(String key, Object value) {
        custom.put(key, value);
    }

    public void setAlertMsg(DictionaryAlertMsg alertMsg) {
        this.alertMsg = alertMsg;
    }

    @Override
    public String toString() {
        JSONObject aps = new JSONObject(true);
        if (alertMsg != null) {
            JSONObject alert = new JSONObject(true);
            alert.put("title", alertMsg.title);
            alert.put("body", alertMsg.body);
            aps.put("alert", alert);
        }
        aps.put("sound", sound);
        JSONObject payload = new JSONObject(true);
        payload.put("aps", aps);
        payload.putAll(custom);
        return payload.toJSONString();
    }

    public static class DictionaryAlertMsg {

        private String title;
        private String body;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
