/*
 * Sends one username and password login off the main thread and applies the answer on the main
 * thread. doInBackground builds the request from the given credentials plus app and device fields
 * held in LBAppService. onPostExecute reads a map whose "code" of "200" means success, with "msg"
 * and "data" entries. It first saves a successful account in AccountDatabase, then stops if the
 * user cancelled auto-login. Otherwise, on success it fills the owner's currentAccount, sets the
 * global login state and calls the success listener. On failure it shows the message, raises the
 * owner's failCount, reopens the form and notifies every login callback.
 */
package com.privoto.def.sdk.code.login;

import android.os.AsyncTask;

import com.lb.sdk.utils.AuthCode;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.api.ApiClient;
import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.model.LoginError;
import com.privoto.def.sdk.code.model.LoginInfo;
import com.privoto.def.sdk.code.callback.LoginCallback;
import com.privoto.def.sdk.code.data.db.AccountDatabase;
import com.privoto.def.sdk.code.ui.LoginActivity;
import com.privoto.def.sdk.code.utils.DialogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登陆异步任务类
 * 
 */
public final class AccountLoginTask extends AsyncTask {
	private String password;
	private String username;
	private AccountLoginView owner;
	
	public AccountLoginTask(final AccountLoginView owner, final String username, final String password) {
		this.owner = owner;
		this.username = username;
		this.password = password;
	}

	protected final Object doInBackground(final Object... params) {
		String encodePwd = password;
		// A password under 13 characters is passed through AuthCode.authCode first; one of 13 or
		// more is sent as given, so a 6-character value is encoded and a 20-character one is not.
		if (encodePwd.length() < 13) {
			encodePwd = AuthCode.authCode(encodePwd);
		}
		
		HashMap paramsMap = new HashMap();
		paramsMap.put("username", username);
		paramsMap.put("password", encodePwd);
		paramsMap.put("fromflag", "1");
		paramsMap.put("gameid", LBAppService.gameid);
		paramsMap.put("imei", LBAppService.deviceInfo.getImei());
		paramsMap.put("agent", LBAppService.agentid);
		paramsMap.put("appid", LBAppService.appid);
		paramsMap.put("device", LBAppService.deviceInfo.getDevice());
		paramsMap.put("deviceinfo", LBAppService.deviceInfo.getDeviceInfo());
		paramsMap.put("mac", LBAppService.deviceInfo.getMac());
		
		return ApiClient.getInstance(AccountLoginView.activity).login(paramsMap);
	}
	
	protected final void onPostExecute(final Object result) {
		Map resultMap = (Map) result;
		// The loading dialog is closed before any branch, so it also closes when the result is
		// dropped after a cancel.
		DialogHelper.dismissLoading();
		// 登录返回数据并加入到数据库
		if (resultMap != null && !resultMap.isEmpty()) {
			// Saving happens before the cancellation check, so a successful login is stored
			// locally even when the user tapped switch account while it was running.
			if ("200".equals(String.valueOf(resultMap.get("code")))) {
				Map dataMap = (Map) resultMap.get("data");
				String loginAccount = String.valueOf(dataMap.get("username"));
				String loginPwd = String.valueOf(dataMap.get("password"));
				// 登陆标志id
				String loginImeiId = String.valueOf(dataMap.get("loginImeiId"));
				// 游戏名
				String gameName = String.valueOf(dataMap.get("gamename"));
				// hasAccount chooses between update and insert, so each username is written
				// through one of the two calls.
				if (AccountDatabase.getInstance(AccountLoginView.activity).hasAccount(loginAccount)) {
					// 用户名已经存在进行更新
					AccountDatabase.getInstance(AccountLoginView.activity).updateAccount(loginAccount,
							loginPwd, loginImeiId, gameName);
				} else {
					// 添加数据
					AccountDatabase.getInstance(AccountLoginView.activity).addAccount(loginAccount,
							loginPwd, loginImeiId, gameName);
				}
			}
		}
		
		if (AccountLoginView.autoLoginCancelled) {
			// The flag is reset as it is consumed, so only this one result is dropped and the next
			// login is handled normally.
			AccountLoginView.autoLoginCancelled = false;
			return;
		}
		
		final LoginInfo loginResult = new LoginInfo();
		// 请求登录返回数据后的操作
		if (resultMap != null && !resultMap.isEmpty()) {
			if ("200".equals(String.valueOf(resultMap.get("code")))) {
				Map dataMap = (Map) resultMap.get("data");
				final String loginAccount = String.valueOf(dataMap.get("username"));
				final String loginPwd = String.valueOf(dataMap.get("password"));
				owner.currentAccount.setUsername(loginAccount);
				owner.currentAccount.setPassword(loginPwd);
				owner.currentAccount.setUserId(String.valueOf(dataMap.get("userid")));

				// userinfo now refers to the same object as currentAccount; clearing isFirstLogin
				// stops LoadLocalAccountTask from scheduling another automatic login.
				LBAppService.userinfo = owner.currentAccount;
				LBAppService.isLogin = true;
				LBAppService.isFirstLogin = false;
				loginResult.setTime(String.valueOf(dataMap.get("time")));
				loginResult.setSign(String.valueOf(dataMap.get("sign")));
				loginResult.setUsername(loginAccount);

				if (LoginActivity.sdkLoginSuccess != null) {
					LoginActivity.sdkLoginSuccess.onLoginSuccess(loginResult);
				}
			} else {
				T.showAlwaysShortNoTitle(AccountLoginView.activity, String.valueOf(resultMap.get("msg")));
				// failCount starts at 0 and rises only in the else branch, so failures at counts 0
				// to 5 retry and the seventh failure in a row, at count 6, calls
				// onRetryLimitReached.
				if (owner.failCount > 5) {
					AccountLoginView.exitCallback.onRetryLimitReached();
				} else {
					owner.failCount++;
					owner.showLoginForm();
					// The code must be numeric text here, since Integer.parseInt throws on
					// anything else.
					LoginError loginError = new LoginError(Integer.parseInt(String.valueOf(resultMap.get("code"))), 
							String.valueOf(resultMap.get("msg")));
					// loginListeners is the list given to the AccountLoginView constructor, and
					// each callback receives the same LoginError.
					for (LoginCallback callback : (List<LoginCallback>) AccountLoginView.loginListeners) {
						callback.onLoginError(loginError);
					}
				}
			}
		} else {
			// A null or empty result is treated as a network failure and reported with code 0; it
			// follows the same retry-limit rule as a server error.
			T.showAlwaysShortNoTitle(AccountLoginView.activity, "网络请求失败请重试");
			if (owner.failCount > 5) {
				AccountLoginView.exitCallback.onRetryLimitReached();
			} else {
				owner.failCount++;
				owner.showLoginForm();
				LoginError loginError = new LoginError(0, "网络请求失败请重试");
				for (LoginCallback callback : (List<LoginCallback>) AccountLoginView.loginListeners) {
					callback.onLoginError(loginError);
				}
			}
			
		}
	}
	
}
