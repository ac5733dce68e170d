/*
 * Holds an SMS send result's fields, as the response fills them from JSON.
 */
package com.taobao.api.domain;

/**
 * Stand-in for the Taobao open platform SDK's business result (result of an SMS send).
 */
public class BizResult {

    private String errCode;
    private String model;
    private Boolean success;
    private String msg;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
