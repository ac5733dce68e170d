/*
 * Contract for uploading a sales request to the FengZe collection service and getting back its
 * parsed response object.
 */
package com.brivinia.partner.platform.task.sal;

import com.brivinia.partner.platform.task.sal.request.FengZeSalesUploadRequest;
import com.brivinia.partner.platform.task.sal.response.FengZeSalesUploadResponse;

public interface FengZeInterface {

    /**
     * 枫泽信息采集
     * @param fengZeSalesUploadRequest
     * @return
     */
    FengZeSalesUploadResponse salesUpload(FengZeSalesUploadRequest fengZeSalesUploadRequest);

}
