/*
 * A parameterless SMS send that may throw any checked exception.
 */
package com.brivinia.partner.platform.task.sal;

public interface SmsInterface {

    void sendSMS() throws Exception;

}
