/*
 * Maps each setter to its API parameter name, so smsParamString goes out as sms_param. Unset
 * values stay null, and the client leaves them out of the request.
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.AlibabaAliqinFcSmsNumSendResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Taobao open platform SDK's request of the API alibaba.aliqin.fc.sms.num.send
 * (send a template SMS).
 */
public class AlibabaAliqinFcSmsNumSendRequest implements TaobaoRequest<AlibabaAliqinFcSmsNumSendResponse> {

    private String extend;
    private String smsType;
    private String smsFreeSignName;
    private String smsParamString;
    private String recNum;
    private String smsTemplateCode;

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public void setSmsFreeSignName(String smsFreeSignName) {
        this.smsFreeSignName = smsFreeSignName;
    }

    public void setSmsParamString(String smsParamString) {
        this.smsParamString = smsParamString;
    }

    public void setRecNum(String recNum) {
        this.recNum = recNum;
    }

    public void setSmsTemplateCode(String smsTemplateCode) {
        this.smsTemplateCode = smsTemplateCode;
    }

    @Override
    public String getApiMethodName() {
        return "alibaba.aliqin.fc.sms.num.send";
    }

    @Override
    public Map<String, String> getTextParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("extend", extend);
        params.put("sms_type", smsType);
        params.put("sms_free_sign_name", smsFreeSignName);
        params.put("sms_param", smsParamString);
        params.put("rec_num", recNum);
        params.put("sms_template_code", smsTemplateCode);
        return params;
    }

    @Override
    public Class<AlibabaAliqinFcSmsNumSendResponse> getResponseClass() {
        return AlibabaAliqinFcSmsNumSendResponse.class;
    }
}
