/*
 * Pushes one message to a single app client, with separate entry points for iOS and Android.
 */
package com.brivinia.partner.platform.task.sal;

import com.brivinia.partner.platform.task.vo.PushMessage;
import com.brivinia.partner.platform.task.vo.PushtoSingle;

public interface PushtoSingleInterface {

    void appIosPush(PushtoSingle pushtoSingle, PushMessage pushMessage);

    void appAndroidPush(PushtoSingle pushtoSingle,PushMessage pushMessage);

}
