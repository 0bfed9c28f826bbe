/*
 * Checks for a newer game version. doInBackground sends the game, app and agent ids plus the
 * installed version code and name through ApiClient.checkGameVersion. onPostExecute hides the
 * loading view from SdkManager.checkUpgrade and opens UpdateDialog with the returned url. Nothing
 * is shown when the response is null or empty, result is not true, or url is missing or empty.
 */
package com.privoto.def.sdk.code;

import android.os.AsyncTask;

import com.lb.sdk.utils.AppUtil;
import com.lb.sdk.utils.LoadingUtil;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.utils.UpdateDialog;

import java.util.HashMap;
import java.util.Map;

final class UpgradeTask extends AsyncTask {

	private SdkManager sdkManager;
	
	private UpgradeTask(SdkManager sdkManager)
	{
		this.sdkManager = sdkManager;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected Object doInBackground(Object... params) {
		
		Map reqMap = new HashMap();
		reqMap.put("gameid", LBAppService.gameid);
		reqMap.put("appid", LBAppService.appid);
		reqMap.put("agent", LBAppService.agentid);
		reqMap.put("version", AppUtil.getVersion(this.sdkManager.activity));
		reqMap.put("versionname", AppUtil.getVersionName(this.sdkManager.activity));
		
		Logger.debug(this.sdkManager.activity, "(默认)升级数据：" +  reqMap);
		T.showLong(this.sdkManager.activity, "正在调用升级，传参:" +  reqMap);
		return ApiClient.getInstance(this.sdkManager.activity).checkGameVersion(reqMap);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void onPostExecute(Object result) {
		
		Map map = (Map) result;
		
		LoadingUtil.hideLoading();

		if (map != null && !map.isEmpty()) {
            // parseBoolean on the text accepts only "true" in any case, so a Boolean true or the
            // string "true" passes while "1" does not.
            if(Boolean.parseBoolean(String.valueOf(map.get("result")))
            		&& map.get("url") != null && !"".equals(map.get("url"))) {
            	final String url = String.valueOf(map.get("url"));
            	//弹出升级面板
            	UpdateDialog.getInstance().show(this.sdkManager.activity,url);
            }
        } 

		super.onPostExecute(result);
	}
	
	/**
	 * The byte argument is ignored; SdkManager calls this overload with (byte) 0.
	 */
	UpgradeTask(SdkManager sdkManager, byte b) {
        this(sdkManager);
    }

}
