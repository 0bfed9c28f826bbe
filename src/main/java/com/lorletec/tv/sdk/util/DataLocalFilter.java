/*
 * Decides whether a JSON message is a local SDK command handled here. Empty input counts as
 * handled. So does type "dwb_sdk" with method zhexin_init or zhexin_pay, and both pass the nested
 * "json" string to ZheXinPay.phone_channel_init. Anything else, including JSON that fails to
 * parse, returns false.
 */
package com.lorletec.tv.sdk.util;

import android.text.TextUtils;

import com.lorletec.tv.sdk.util.pay.wrap.ZheXinPay;

import org.json.JSONException;
import org.json.JSONObject;

public class DataLocalFilter {

	/**
	 * 拦截处理本地数据请求
	 * 
	 * @param jsonData
	 * @return 是否已拦截（空数据也视为已拦截）
	 */
	public static boolean filter(String jsonData) {
		if (!TextUtils.isEmpty(jsonData)) {
			try {
				JSONObject object = new JSONObject(jsonData);
				if ("dwb_sdk".equals(object.optString("type"))) {
					String method = object.optString("method");
					if ("zhexin_init".equals(method)) {
						DWBLOG.e("zhexin_init");
						ZheXinPay.phone_channel_init(object.optString("json"));
						return true;
					} else if ("zhexin_pay".equals(method)) {
						ZheXinPay.phone_channel_init(object.optString("json"));
						DWBLOG.e("zhexin_init");
						return true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}
}
