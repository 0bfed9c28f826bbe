/*
 * Stand-in for iFlytek UBP's SDKParams (billing, not rebuilt): collects the parameters; build() gives them as a map.
 */
package com.iflytek.ubplib.model;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {

    private final Map<String, Object> values = new HashMap<String, Object>();

    public void setContext(Context context) {
        values.put("context", context);
    }

    public void setActivity(Activity activity) {
        values.put("activity", activity);
    }

    public void setUserId(String userId) {
        values.put("userId", userId);
    }

    public void setCustom(String custom) {
        values.put("custom", custom);
    }

    public void setFeecodeId(String feecodeId) {
        values.put("feecodeId", feecodeId);
    }

    public void setProductName(String productName) {
        values.put("productName", productName);
    }

    public void setKeyValue(String key, Object value) {
        values.put(key, value);
    }

    public Map<String, Object> build() {
        return new HashMap<String, Object>(values);
    }
}
