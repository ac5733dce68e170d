/*
 * Holds the two reply fields of a sales upload, read together as success.
 */
package com.brivinia.partner.platform.task.sal.response;

import lombok.Data;

/**
 * 酆泽销售上传的应答：code为"1"且status为success(不分大小写)表示成功
 */
@Data
public class FengZeSalesUploadResponse {

    private String code;

    private String status;
}
