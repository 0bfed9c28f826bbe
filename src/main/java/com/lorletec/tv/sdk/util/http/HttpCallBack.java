package com.lorletec.tv.sdk.util.http;

import org.json.JSONObject;

/**
 * 回调函数
 * 
 */
public interface HttpCallBack {
    
    /**
     * 
     * 回调成功函数
     * 
     * @param result 回调结果
     */
    void onSuccess(JSONObject result);
    
    /**
     * 
     * 回调失败函数
     * 
     * @param code 失败代码
     * @param msg 失败信息
     */
    void onError(int code, String msg);
    
}
