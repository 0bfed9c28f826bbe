/*
 * Reads SDK settings from the app's manifest meta-data and sends game, user and version-check
 * requests through HttpHelper. getBundle supplies the bundle that the getMetaValue overloads read.
 * Both overloads throw when that bundle is null, as it is after a failed package lookup.
 * checkVersion compares the built-in SDK version with the server's sdkVersion and passes the
 * package address to AppUtil.downloadAPK when the server's version is newer.
 */
package com.lorletec.tv.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorletec.tv.sdk.account.Account;
import com.lorletec.tv.sdk.config.DWBConfigInfo;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.http.HttpCallBack;
import com.lorletec.tv.sdk.util.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DWBReadConfigUtils {

	public static String getMetaValue(Bundle bundle, String metaKey, String defaultVal) {
		if (bundle == null) {
			throw new RuntimeException("dwb config not exist!");
		}
		// With a null default a missing key returns null; Bundle's getString also falls back to
		// the default when the stored value is not a String, such as a numeric meta-data value.
		if (defaultVal != null) {
			return bundle.getString(metaKey, defaultVal);
		} else {
			return bundle.getString(metaKey);
		}
	}

	public static int getMetaValue(Bundle bundle, String metaKey, int defaultVal) {
		if (bundle == null) {
			throw new RuntimeException("dwb config not exist!");
		}
		// Returns the default when the key is missing or its value is not an int.
		return bundle.getInt(metaKey, defaultVal);
	}

	public static Bundle getBundle(Context context) {
		Bundle bundle = null;
		try {
			ApplicationInfo appi = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			bundle = appi.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 去掉配置文件中mchid前面的标识符d
	 * 
	 * @return
	 */
	public static String handlerMchID(String mchid) {
		// " d12345 " becomes "12345"; input without a leading D is returned untrimmed, and null or
		// blank input comes back unchanged.
		if (!TextUtils.isEmpty(mchid) && mchid.trim().length() > 0) {
			char d = mchid.trim().charAt(0);
			if (d == 'D' || d == 'd') {
				mchid = mchid.trim().substring(1);
			}
		}
		return mchid;
	}

	public static void submitGameInfo(DWBConfigInfo info) {
		String deviceId = DeviceInfoUtil.getUniquePsuedoID();

		Map<String, String> reqparam = new HashMap<String, String>();
		reqparam.put("appKey", info.dwb_appkey);
		reqparam.put("deviceId", deviceId);
		reqparam.put("mac", NetworkUtil.getMac(SDKManager.get().getActivity().getApplicationContext()));
		reqparam.put("channelCode", info.dwb_game_channel);

		// The signature covers only the four request fields; "sign" is added afterwards, so it is
		// not part of its own input.
		String sign = Sign.sign(reqparam, info.dwb_appsecret);

		reqparam.put("sign", sign);
		// post
		HttpHelper.submitGameInfo(reqparam, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject json) {
				DWBLOG.e("submit game info over.");
			}

			@Override
			public void onError(int code, String message) {
				DWBLOG.e("submit game error.");
			}
		});
	}

	/**
	 * 检查版本更新
	 * 
	 * @param info
	 */
	public static void checkVersion(final DWBConfigInfo info) {
		Map<String, String> reqparam = new HashMap<String, String>();
		reqparam.put("appKey", info.dwb_appkey);
		reqparam.put("channelCode", info.dwb_game_channel);
		HttpHelper.checkVersion(reqparam, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject json) {
				DWBLOG.e("checkVersion onSuccess:" + json);
				if (json != null && "SUCCESS".equals(json.optString("result"))) {
					String lastVersion = json.optString("sdkVersion");
					DWBLOG.e("sdkVersion=2.6.13");
					// A negative result means the server's version is newer: "2.6.13" against
					// "2.7" compares 6 with 7 at the second segment, so the APK is downloaded.
					if (compareVersion("2.6.13", lastVersion) < 0) {

						String address = json.optString("packageAddress");
						if (!TextUtils.isEmpty(address)) {
							AppUtil.downloadAPK(SDKManager.getInstance().getActivity(), address, info.dwb_appkey);
						}

					}
				}
			}

			@Override
			public void onError(int code, String message) {
				DWBLOG.e("checkVersion error.");
			}
		});
	}

	/**
	 * 按数字逐段比较版本号（2.6.9 < 2.6.13），非数字字符不计
	 */
	private static int compareVersion(String version, String other) {
		// Segments missing on either side count as 0, so "2.6" equals "2.6.0"; the "0" prefix
		// turns an all-letter segment into 0, and "13-beta" reads as 13.
		String[] a = version.split("\\."), b = other.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? Long.parseLong("0" + a[i].replaceAll("\\D", "")) : 0;
			long y = i < b.length ? Long.parseLong("0" + b[i].replaceAll("\\D", "")) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * 提交用户登录数据
	 * 
	 * @param account
	 * @param info
	 */
	public static void submitUserInfo(Account account, DWBConfigInfo info) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appKey", info.dwb_appkey);
		// The account must not be null; an error response is ignored without logging.
		params.put("accessToken", account.accessToken);
		params.put("uuid", account.uuid);
		params.put("channelCode", info.dwb_game_channel);

		HttpHelper.submitUserInfo(params, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject json) {
				DWBLOG.e("submit game user info over.");
			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}

}
