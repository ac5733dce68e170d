/*
 * An explicit constructor exists, so Lombok adds none and title and text are required at creation.
 * cid, deviceIosToken and version are set afterward through setters.
 */
package com.brivinia.partner.platform.task.vo;

import lombok.Data;

/**
 * 单个客户端的推送：目标cid、标题、正文和App版本
 */
@Data
public class PushtoSingle {

    private String cid;

    private String deviceIosToken;

    private String title;

    private String text;

    private String version;

    public PushtoSingle(String title, String text) {
        this.title = title;
        this.text = text;
    }
}
