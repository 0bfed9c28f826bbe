package com.lorletec.tv.sdk.util;

import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.http.HttpCallBack;
import com.lorletec.tv.sdk.util.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取手机验证码
 */
public class SMSCodeUtil {

    public static void get(String phone) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        HttpHelper.getSMSCode(params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                if ("SUCCESS".equals(result.optString("result"))) {
                    SDKManager.getInstance().showToast("验证码已发送");
                } else {
                    SDKManager.getInstance().showToast("获取验证码失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                SDKManager.getInstance().showToast("获取验证码失败");
            }
        });
    }
}
