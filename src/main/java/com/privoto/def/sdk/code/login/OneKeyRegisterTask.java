/*
 * Registers a new account in one step from device data, then fills the login form and local
 * account store with it. doInBackground creates a six-character random password on LoginManager
 * and encodes it with AuthCode. It sends that with app, game, agent and device fields to
 * ApiClient.registerOneKey. onPostExecute dismisses the loading dialog and, on code "200", copies
 * the returned account fields into LoginManager, saves the account and calls onRegisterSuccess.
 * Otherwise it shows the server message or a network error.
 */
package com.privoto.def.sdk.code.login;

import android.os.AsyncTask;

import com.lb.sdk.utils.AppUtil;
import com.lb.sdk.utils.AuthCode;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.data.db.AccountDatabase;
import com.privoto.def.sdk.code.ui.RegisterListener;
import com.privoto.def.sdk.code.utils.DialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键注册任务,注册成功后回调
 */
final class OneKeyRegisterTask extends AsyncTask {
	
	private LoginManager owner;
	
	private RegisterListener callback;

	public OneKeyRegisterTask(LoginManager owner, RegisterListener callback) {
		super();
		this.owner = owner;
		this.callback = callback;
		
	}

	@Override
	protected final Object doInBackground(Object... params) {
		
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("appid", LBAppService.appid);
		
		// Kept on the owner because onPostExecute shows this plain value in the password field,
		// while the request carries only the encoded form.
		owner.randomPassword = AppUtil.randStr(6);//随机密码
		param.put("password", AuthCode.authCode(owner.randomPassword));
		
		param.put("device", LBAppService.deviceInfo.getDevice());
		param.put("gameid", LBAppService.gameid);
		param.put("imei", LBAppService.deviceInfo.getImei());
		param.put("agent", LBAppService.agentid);
		param.put("deviceinfo", LBAppService.deviceInfo.getDeviceInfo());
		param.put("fromflag", "1");
		param.put("mac", LBAppService.deviceInfo.getMac());
		
		// The result map goes to onPostExecute, where null and empty maps are handled.
		return ApiClient.getInstance(owner.context).registerOneKey(param);
	}

	@Override
	protected final void onPostExecute(Object result) {
		
		Map<String, Object> data = (Map<String, Object>) result;
		super.onPostExecute(data);
		// Dismissed before any branch, so the loading dialog closes on success and failure alike.
		DialogHelper.dismissLoading();
		if (data != null && !data.isEmpty()) {
            //服务器返回code等于200表示用户注册成功
			final String judgeResult = String.valueOf(data.get("code"));
			// code is compared as text, so a numeric 200 and "200" both count as success.
			if ("200".equals(judgeResult)) {
                //注册成功后得到用户名密码和签名时间，拿取时注意空指针异常
                Map<String, Object> rtnMap = (Map<String, Object>) data.get("data");
                owner.usernameView.setText(String.valueOf(rtnMap.get("username")));
                // The form shows the locally generated password, while userInfo, the database and
                // PresetAccount get the password value returned by the server.
                owner.passwordView.setText(owner.randomPassword);
                owner.username = String.valueOf(rtnMap.get("username"));
                owner.sign = String.valueOf(rtnMap.get("sign"));
                owner.time = String.valueOf(rtnMap.get("time"));
                String password = String.valueOf(rtnMap.get("password"));
                owner.userInfo.setUsername(owner.username);
                owner.userInfo.setPassword(password);
                owner.userInfo.setUserId(String.valueOf(rtnMap.get("userid")));

                // hasAccount chooses between updateAccount and addAccount; both get the server's
                // password, loginImeiId and gamename.
                if(AccountDatabase.getInstance(owner.context).hasAccount(owner.username)){
                    AccountDatabase.getInstance(owner.context).updateAccount(owner.username, password, rtnMap.get("loginImeiId"), rtnMap.get("gamename"));
                }else {
                    AccountDatabase.getInstance(owner.context).addAccount(owner.username, password, rtnMap.get("loginImeiId"), rtnMap.get("gamename"));
                }

				// The new account is preset before onRegisterSuccess runs, so the callback can
				// read it from PresetAccount.
				PresetAccount.enabled = true;
                PresetAccount.account = owner.username;
                PresetAccount.password = password;
                callback.onRegisterSuccess();
			} else {
				
				// On a non-200 code only the server's msg is shown; the form, database and
				// callback are left untouched.
				T.showAlwaysShortNoTitle(owner.context, String.valueOf(data.get("msg")));
			}
		} else {
			
			// Reached when the request returned null or an empty map.
			T.showAlwaysShortNoTitle(owner.context, "网络请求失败请重试");
		}
	}
}
