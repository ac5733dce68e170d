package com.taobao.api.response;

import com.alibaba.fastjson.JSONObject;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.BizResult;

/**
 * Stand-in for the Taobao open platform SDK's answer of alibaba.aliqin.fc.sms.num.send: its
 * result, null when the platform answered with an error_response.
 */
public class AlibabaAliqinFcSmsNumSendResponse extends TaobaoResponse {

    private BizResult result;

    @Override
    protected void read(JSONObject answer) {
        JSONObject json = answer == null ? null : answer.getJSONObject("result");
        if (json != null) {
            result = new BizResult();
            result.setErrCode(json.getString("err_code"));
            result.setModel(json.getString("model"));
            result.setSuccess(json.getBoolean("success"));
            result.setMsg(json.getString("msg"));
        }
    }

    public BizResult getResult() {
        return result;
    }
}
