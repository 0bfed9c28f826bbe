/*
 * Plain holder for the common fields of a gateway reply: service name, response data, signature
 * type, signature, key index, result code and error message; every field stays null until its
 * setter runs.
 */
package com.example.zhifu_lib.bean;

/**
 * 返回的公共字段bean
 */
public class RequestReturn {
    private String service;
    /**
     * Payload kept as a string, the counterpart of requestData in RequestBean.
     */
    private String responsdata;
    private String signtype;
    private String sign;
    private String signkeyindex;
    /**
     * Held as a string, so any comparison against it is textual, not numeric.
     */
    private String resultcode;
    private String errormsg; //错误信息

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getResponsdata() {
        return responsdata;
    }

    public void setResponsdata(String responsdata) {
        this.responsdata = responsdata;
    }

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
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

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }
}
