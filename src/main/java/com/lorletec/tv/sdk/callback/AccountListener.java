package com.lorletec.tv.sdk.callback;

import org.json.JSONObject;

/**
 * 账号详情回调
 */
public interface AccountListener {

    void onSuccess(JSONObject account);

    void onFailure(int code, String msg);
}
