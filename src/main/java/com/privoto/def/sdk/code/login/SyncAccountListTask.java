/*
 * On first install, fetches this device's account list from the server by MAC and IMEI off the
 * main thread and saves it in the local database. It then loads local accounts whether or not the
 * sync worked.
 */
package com.privoto.def.sdk.code.login;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.data.db.AccountDatabase;
import com.privoto.def.sdk.code.utils.DialogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步远端用户列表到本地
 * 
 */
final class SyncAccountListTask extends
		AsyncTask {
	private AccountLoginView owner;
	SyncAccountListTask(final AccountLoginView owner) {
		this.owner = owner;
	}

	/**
	 * Only a non-empty response whose code is "200" gives "success"; any exception on the way is
	 * printed and reported as "fail".
	 */
	private static String syncAccountList() {
		String status = "fail";
		try {
			Map params = new HashMap();
			params.put("mac", LBAppService.deviceInfo.getMac());
			params.put("imei", LBAppService.deviceInfo.getImei());
			Map accountList = ApiClient.getInstance(AccountLoginView.activity).getLoginImeiList(params);
			if (accountList != null && !accountList.isEmpty()) {
				// The "data" entry is cast to a List and passed whole to saveAccountList.
				if ("200".equals(String.valueOf(accountList.get("code")))) {
					List infoList = (List) accountList.get("data");
					AccountDatabase.getInstance(AccountLoginView.activity).saveAccountList(infoList);
					status = "success";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return status;
	}

	protected final Object doInBackground(final Object... params) {
		return syncAccountList();
	}

	protected final void onPostExecute(Object result) {
		String str = (String) result;
		DialogHelper.dismissLoading();
		super.onPostExecute(str);
		// The first-install flag is cleared only on success, so a failed sync runs again the next
		// time an AccountLoginView is built; commit writes the change synchronously.
		if ("success".equals(str)) {
			// 更新SharedPreferences
			SharedPreferences.Editor editor = owner.prefs.edit();
			editor.putBoolean("isfirst_install_config", false);
			editor.commit();
			owner.loadLocalAccounts();

		} else {
			// 同步失败：保留首次安装标记，下次再同步
			owner.loadLocalAccounts();
		}
	}
}
