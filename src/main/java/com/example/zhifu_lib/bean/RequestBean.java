/*
 * Plain holder for the common fields of an outgoing gateway request: service name, payload, form
 * number, signature type, signature, key index and encoding; every field stays null until its
 * setter runs.
 */
package com.example.zhifu_lib.bean;

/**
 * 公共字段bean
 */

public class RequestBean {
    private String service;       //接口名称
    /**
     * Kept as a string here, while the UrlHelper builders nest requestData as a JSON object.
     */
    private String requestData;   //请求的具体数据
    private String formid;        //表单号码
    private String signtype;      //签名类型
    private String sign;          //签名
    private String signkeyindex;  //密钥索引
    /**
     * The name matches the charest key that the UrlHelper builders write.
     */
    private String charest;       //编码

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getFormid() {
        return formid;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public String getSigntype() {
        return signtype;
    }

    public void setSigntype(String signtype) {
        this.signtype = signtype;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignkeyindex() {
        return signkeyindex;
    }

    public void setSignkeyindex(String signkeyindex) {
        this.signkeyindex = signkeyindex;
    }

    public String getCharest() {
        return charest;
    }

    public void setCharest(String charest) {
        this.charest = charest;
    }

    public String getRequestData() {
        return requestData;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }
}
