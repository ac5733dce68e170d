/*
 * Exposes the customer app ID and secret as static fields. Spring fills them through these setters
 * when it builds this configuration bean, so they stay unset until the context has started.
 */
package com.brivinia.partner.platform.task.vo.common;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CustomerConstant {

    /**
     * 客户版本 应用ID
     */
    public static String CUSTOMER_APP_ID;

    /**
     * 客户版本 密钥
     */
    public static String CUSTOMER_KEY;

    @Value("${poly.pay.customer.appid:''}")
    public void setCustomerAppId(String customerAppId) {
        CustomerConstant.CUSTOMER_APP_ID = customerAppId;
    }

    @Value("${poly.pay.customer.secret:''}")
    public void setCustomerKey(String customerKey) {
        CustomerConstant.CUSTOMER_KEY = customerKey;
    }
}
