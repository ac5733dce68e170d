/*
 * Declares monthly and daily expiry reminders for a date; both may throw any exception.
 */
package com.brivinia.partner.platform.task.service;

import java.util.Date;

/**
 * 代理商到期提醒，写入代理商消息
 */
public interface MessageService {

    void monthExpire(Date date) throws Exception;

    void dayExpire(Date date) throws Exception;
}
