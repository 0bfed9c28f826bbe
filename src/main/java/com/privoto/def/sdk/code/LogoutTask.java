/*
 * Runs the account logout request off the main thread and reports the outcome on it.
 * doInBackground sends the user, device and app identifiers through ApiClient.logout.
 * onPostExecute hides the loading view that SdkManager.logout showed. On code "200" it releases
 * SDK resources, closes activities through LBApplication.killActivity and calls onLogoutSuccess on
 * each listener; otherwise it calls onLogoutFail. A null, empty or non-200 response all count as
 * failure.
 */
package com.privoto.def.sdk.code;

import android.os.AsyncTask;

import com.lb.sdk.LBApplication;
import com.lb.sdk.utils.LoadingUtil;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.model.LogoutInfo;
import com.privoto.def.sdk.code.callback.LoginCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LogoutTask extends AsyncTask {

	private SdkManager sdkManager;
	
	/**
	 * Kept private; SdkManager builds the task through the byte overload further down.
	 */
	private LogoutTask(SdkManager sdkManager)
	{
		this.sdkManager = sdkManager;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected Object doInBackground(Object... params) {
		Map reqmap = new HashMap();
		reqmap.put("username", LBAppService.userinfo.getUsername());
		reqmap.put("device", LBAppService.deviceInfo.getDevice());
		reqmap.put("gameid", LBAppService.gameid);
		reqmap.put("imei", LBAppService.deviceInfo.getImei());
		reqmap.put("agent", LBAppService.agentid);
		reqmap.put("appid", LBAppService.appid);
		reqmap.put("deviceinfo", LBAppService.deviceInfo.getDeviceInfo());
		return ApiClient.getInstance(this.sdkManager.activity).logout(reqmap);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onPostExecute(Object result) {
		// The code is compared as text, so both a numeric 200 and the string "200" count as
		// success.
		Map map = (Map) result;
		LoadingUtil.hideLoading();

		LogoutInfo logoutInfo = new LogoutInfo();

		if (map != null && !map.isEmpty() 
				&& "200".equals(String.valueOf(map.get("code")))) {
			
			// Resources are released before listeners are told, so by the time onLogoutSuccess
			// runs, isLogin is already false and the float window has been reset.
			this.sdkManager.releaseResources();
			LBApplication.killActivity();
			
            
            logoutInfo.setCode(1);
            logoutInfo.setMessage("注销账号成功");
            T.showLong(this.sdkManager.activity, "注销账号成功");
            for (LoginCallback listener : (List<LoginCallback>) SdkManager.listeners) {
            	listener.onLogoutSuccess(logoutInfo);
            }

		}else {
			logoutInfo.setCode(0);
            logoutInfo.setMessage("注销账号失败");
            T.showLong(this.sdkManager.activity, "注销账号失败");
            for (LoginCallback listener : (List<LoginCallback>) SdkManager.listeners) {
            	listener.onLogoutFail(logoutInfo);
            }
		}
		super.onPostExecute(result);
	}
	
	/**
	 * The byte argument is ignored. This package-visible overload is the one SdkManager calls with
	 * (byte) 0.
	 */
	LogoutTask(SdkManager sdkManager, byte b) {
        this(sdkManager);
    }

}
