package com.taobao.api;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the answer base class of the Taobao open platform SDK: the raw body and, for an
 * error_response, its codes.
 */
public abstract class TaobaoResponse {

    private String body;
    private String errorCode;
    private String msg;
    private String subCode;
    private String subMsg;

    /** Reads the API's own answer object (the *_response member of the body). */
    protected abstract void read(JSONObject answer);

    void readError(JSONObject error) {
        errorCode = error.getString("code");
        msg = error.getString("msg");
        subCode = error.getString("sub_code");
        subMsg = error.getString("sub_msg");
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }
}
