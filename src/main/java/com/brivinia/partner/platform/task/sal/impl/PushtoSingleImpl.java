/*
 * Sends a single-device push through the Getui SDK, choosing the payload template by platform. iOS
 * always gets a transmission template with an APNs payload; Android gets the same template from
 * version 2.6.0 up and a notification template otherwise, as decided by compareVersion. Either
 * template goes to push, which wraps it in an offline-capable single message addressed by client
 * ID and logs the outcome. The configured credentials and host are shared by push and both
 * template builders.
 */
package com.brivinia.partner.platform.task.sal.impl;

import com.alibaba.fastjson.JSON;
import com.brivinia.partner.platform.task.sal.PushtoSingleInterface;
import com.brivinia.partner.platform.task.vo.PushMessage;
import com.brivinia.partner.platform.task.vo.PushtoSingle;
import com.brivinia.partner.platform.task.vo.common.Constants;
import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.impl.SingleMessage;
import com.gexin.rp.sdk.base.impl.Target;
import com.gexin.rp.sdk.base.payload.APNPayload;
import com.gexin.rp.sdk.exceptions.RequestException;
import com.gexin.rp.sdk.http.IGtPush;
import com.gexin.rp.sdk.template.AbstractTemplate;
import com.gexin.rp.sdk.template.NotificationTemplate;
import com.gexin.rp.sdk.template.TransmissionTemplate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class PushtoSingleImpl implements PushtoSingleInterface {
    private static final Logger log = LoggerFactory.getLogger(PushtoSingleImpl.class);

    /**
     * App ID placed both on the push target and on every template; the next three settings
     * authenticate the IGtPush client.
     */
    @Value("${getui.android.app.appid:''}")
    private String appId;

    @Value("${getui.android.app.appKey:''}")
    private String appKey;

    @Value("${getui.android.app.masterSecret:''}")
    private String masterSecret;

    @Value("${getui.android.app.host:''}")
    private String host;


    @Override
    public void appIosPush(PushtoSingle pushtoSingle, PushMessage pushMessage) {
        //（1 IOS消息
        log.info("IOS用户 cid:" + pushtoSingle.getCid() + ",host:" + host + ",appKey:" + appKey);
        TransmissionTemplate template = transmissionTemplateDemo(pushtoSingle, pushMessage);
        push(pushtoSingle, template);
    }

    @Override
    public void appAndroidPush(PushtoSingle pushtoSingle, PushMessage pushMessage) {
        log.info("安卓用户 cid:" + pushtoSingle.getCid() + ",host:" + host + ",appKey:" + appKey + ",version:" + pushtoSingle.getVersion());
        // A null version makes compareVersion return null, which falls into the notification
        // branch, as does any lower version such as 2.5.9.
        Integer bigger = compareVersion(pushtoSingle.getVersion(), "2.6.0");
        if (bigger != null && bigger >= 0){
            TransmissionTemplate template = transmissionTemplateDemo(pushtoSingle,pushMessage);
            push(pushtoSingle,template);
        }else{
            NotificationTemplate template = notificationTemplateDemo(pushtoSingle,pushMessage);
            push(pushtoSingle,template);
        }
    }


    /**
     * A new IGtPush client is made per push; offline delivery is allowed for 10 * 60 * 1000 =
     * 600000 ms, that is ten minutes.
     */
    private void push(PushtoSingle pushtoSingle, AbstractTemplate template) {
        IGtPush push = new IGtPush(host, appKey, masterSecret);
        SingleMessage singleMessage = new SingleMessage();
        singleMessage.setData(template);
        // 10分钟过期
        singleMessage.setOffline(true);
        singleMessage.setOfflineExpireTime(10 * 60 * 1000);
        singleMessage.setPushNetWorkType(0);

        Target target = new Target();
        target.setAppId(appId);
        target.setClientId(pushtoSingle.getCid());

        log.info("pushing...");

        IPushResult ret = null;
        // On a RequestException the push is retried once with the exception's request ID; a second
        // failure is not caught and reaches the caller.
        try {
            ret = push.pushMessageToSingle(singleMessage, target);
        } catch (RequestException e) {
            log.info("pushing error...");
            e.printStackTrace();
            ret = push.pushMessageToSingle(singleMessage, target, e.getRequestId());
        }
        if (ret != null) {
            log.info(ret.getResponse().toString());
        } else {
            log.info("服务器响应异常");
        }
    }

    /**
     * Order number, trade type (as pushType) and text go into APNs custom fields, title and text
     * into a dictionary alert, and the whole PushMessage as JSON into the transmission content.
     */
    private TransmissionTemplate transmissionTemplateDemo(PushtoSingle pushtoSingle, PushMessage pushMessage) {
        APNPayload apnpayload = new APNPayload();
        if (Constants.SoundSwitch.OPEN.getCode().equals(pushMessage.getSoundSwitch())) {
            apnpayload.setSound(Constants.SOUND_SILENCE);
        } else {
            apnpayload.setSound(Constants.SOUND_DEFAULT);
        }
        apnpayload.addCustomMsg("orderNumber", pushMessage.getOrderNumber());
        apnpayload.addCustomMsg("pushType", pushMessage.getTradeType());
        apnpayload.addCustomMsg("body", pushtoSingle.getText());
        //字典模式APNPayload.DictionaryAlertMsg
        APNPayload.DictionaryAlertMsg alertMsg = new APNPayload.DictionaryAlertMsg();
        alertMsg.setTitle(pushtoSingle.getTitle());
        alertMsg.setBody(pushtoSingle.getText());
        apnpayload.setAlertMsg(alertMsg);

        TransmissionTemplate template = new TransmissionTemplate();
        template.setAppId(appId);
        template.setAppkey(appKey);
        template.setTransmissionType(2);
        template.setTransmissionContent(JSON.toJSONString(pushMessage));
        template.setAPNInfo(apnpayload);

        log.info("TransmissionTemplate推送内容：" + template.getTransmissionContent());
        return template;
    }

    /**
     * Builds a visible notification with ring, vibration and clearing enabled, carrying order
     * number and trade type; used only for Android clients below 2.6.0 or without a version.
     */
    private NotificationTemplate notificationTemplateDemo(PushtoSingle pushtoSingle, PushMessage pushMessage) {
        NotificationTemplate template = new NotificationTemplate();
        template.setAppId(appId);
        template.setAppkey(appKey);
        template.setTitle(pushtoSingle.getTitle());
        template.setText(pushtoSingle.getText());
        template.setLogo("icon.png");
        template.setLogoUrl("");
        template.setIsRing(true);
        template.setIsVibrate(true);
        template.setIsClearable(true);
        template.setTransmissionType(1);
        String content = "{'orderNumber':"+pushMessage.getOrderNumber()+", 'pushType':"+pushMessage.getTradeType()+"}";
        template.setTransmissionContent(content);
        template.setTransmissionType(2);
        log.info("NotificationTemplate推送内容：" + template.getTransmissionContent());
        return  template;
    }

    /**
     * 版本比较
     *
     * @param version1
     * @param version2
     * @return
     */
    private Integer compareVersion(String version1, String version2) {
        // Compares dot-separated segments left to right: a longer segment wins first, then
        // equal-length segments compare as strings. E.g. 2.10.0 vs 2.6.0: 10 is longer than 6,
        // giving 1; 2.5.9 vs 2.6.0: 5 vs 6 gives -1. Only the sign matters.
        if (version1 == null || version2 == null) {
            return null;
        }
        String[] versionArray1 = version1.split("\\.");
        String[] versionArray2 = version2.split("\\.");
        int minLength = Math.min(versionArray1.length, versionArray2.length);
        int diff = 0;
        for (int idx = 0; idx < minLength && (diff = versionArray1[idx].length() - versionArray2[idx].length()) == 0
                && (diff = versionArray1[idx].compareTo(versionArray2[idx])) == 0; ++idx) {
        }
        // When all shared segments match, more segments wins: 2.6 vs 2.6.0 gives 2 - 3 = -1.
        diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
        return diff;
    }
}
