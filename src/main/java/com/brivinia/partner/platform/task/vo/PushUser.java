/*
 * One logged-in merchant user, with the cid, device type and App version needed to address a push
 * to that user.
 */
package com.brivinia.partner.platform.task.vo;

import lombok.Data;

/**
 * 已登录App的商户用户及其推送信息
 */
@Data
public class PushUser {

    private Long id;

    /**
     * 0商户级用户，1门店店长，其他为门店员工
     */
    private Byte type;

    private Long storeId;

    private Long storeUserId;

    private String merchantName;

    private String cid;

    /**
     * 1 Android，2 iOS
     */
    private Byte deviceType;

    private String version;
}
