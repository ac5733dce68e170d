/*
 * A bean that adds payment-channel account details to the inherited AgentWXIsv data: rate,
 * sub-merchant id, signing settings, a local file path and Alipay credentials. Jackson leaves out
 * null fields when serializing, and toString covers only the fields declared here.
 */
package com.brivinia.partner.platform.task.vo;

import com.brivinia.partner.platform.model.AgentWXIsv;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantWXIsvCommon extends AgentWXIsv {

    /**
     * 收益率
     */
    private Double prorata;

    /**
     * 微信商户号ID
     */
    private String subMchId;

    /**
     * 签名方式
     */
    private String signType;

    /**
     * 文件本地路径
     */
    private String localPath;

    /**
     * 支付宝appAuthToken
     */
    private String appAuthToken;
    /**
     * 应用ID
     */
    private String isvAppid;


    /**
     * 支付宝商户公钥
     */
    private String publicKey;

    public String getSignType() {
        return signType;
    }

    /**
     * Jackson takes the property name from this setter, so the JSON field is signType whatever the
     * parameter is called.
     */
    public void setSignType(String sign_type) {
        this.signType = sign_type;
    }

    public String getIsvAppid() {
        return isvAppid;
    }

    public void setIsvAppid(String isvAppid) {
        this.isvAppid = isvAppid;
    }

    public String getAppAuthToken() {
        return appAuthToken;
    }

    public void setAppAuthToken(String appAuthToken) {
        this.appAuthToken = appAuthToken;
    }

    public String getSubMchId() {
        return subMchId;
    }

    public void setSubMchId(String subMchId) {
        this.subMchId = subMchId;
    }

    /**
     * Boxed Double, so null means unset and is left out of JSON output.
     */
    public Double getProrata() {
        return prorata;
    }

    public void setProrata(Double prorata) {
        this.prorata = prorata;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public String toString() {
        // Prints only this class's fields, including appAuthToken and publicKey as they are, and
        // none inherited from AgentWXIsv.
        return "MerchantWXIsvCommon{" +
                "prorata=" + prorata +
                ", subMchId='" + subMchId + '\'' +
                ", signType='" + signType + '\'' +
                ", localPath='" + localPath + '\'' +
                ", appAuthToken='" + appAuthToken + '\'' +
                ", isvAppid='" + isvAppid + '\'' +
                ", publicKey='" + publicKey + '\'' +
                '}';
    }
}
