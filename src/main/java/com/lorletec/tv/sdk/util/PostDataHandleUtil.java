package com.lorletec.tv.sdk.util;

import android.text.TextUtils;

import com.lorletec.tv.sdk.util.pay.PayUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK与手机端之间的消息：{"type":"dwb_sdk","method":方法,"json":数据}
 */
public class PostDataHandleUtil {

    public static final String TYPE = "dwb_sdk";
    /** 手机端发来的支付结果，json中code：0成功，1失败，2取消 */
    public static final String METHOD_PAY_RESULT = "pay_result";

    public static String createData(String method, Map<String, Object> data) {
        try {
            JSONObject object = new JSONObject();
            object.put("type", TYPE);
            object.put("method", method);
            object.put("json", new JSONObject(data));
            return object.toString();
        } catch (JSONException e) {
            DWBLOG.e("createData error:" + method);
            return "";
        }
    }

    /**
     * 处理手机端发来的SDK消息
     *
     * @return 是SDK自己的消息并已处理时返回true，否则交给游戏
     */
    public static boolean handleMsg(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(data);
            if (TYPE.equals(object.optString("type")) && METHOD_PAY_RESULT.equals(object.optString("method"))) {
                JSONObject json = new JSONObject(object.optString("json"));
                PayUtil.onPayResult(json.optInt("code", 1));
                return true;
            }
        } catch (JSONException e) {
            DWBLOG.e("not sdk msg:" + data);
        }
        return false;
    }
}
