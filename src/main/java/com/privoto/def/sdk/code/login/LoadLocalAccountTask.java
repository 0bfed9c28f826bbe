/*
 * Reads the most recent local account off the main thread and fills the form with it, or with
 * PresetAccount when that is enabled. On the SDK's first login, if the stored account has a
 * password, it hides the form, starts the spinner and posts AutoLoginTask one second later.
 * Otherwise it shows the form, and hides the account selector when no account exists.
 */
package com.privoto.def.sdk.code.login;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.model.AccountInfo;
import com.privoto.def.sdk.code.data.db.AccountDatabase;
import com.privoto.def.sdk.code.utils.DialogHelper;

/**
 * 加载本地账号列表
 * 
 */
final class LoadLocalAccountTask extends
		AsyncTask {
	private AccountLoginView owner;
	LoadLocalAccountTask(final AccountLoginView owner) {
		this.owner = owner;
	}

	/**
	 * Any exception from the database is printed and treated as having no local account.
	 */
	private static AccountInfo queryLocalAccount() {
		AccountInfo accountInfo = null;
		try {
			accountInfo = AccountDatabase.getInstance(AccountLoginView.activity).getLastAccount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accountInfo;
	}

	protected final Object doInBackground(
			final Object... params) {
		return queryLocalAccount();
	}

	protected final void onPostExecute(Object result) {
		// The preset takes over only when a local account with a username exists; with an empty
		// database the form is shown and the preset is not used.
		final AccountInfo accountInfo = (AccountInfo) result;
		// 本地有最近的账号信息
		if (accountInfo != null &&
				!TextUtils.isEmpty(accountInfo.getUsername())) {
			// 有预置账号时优先使用预置账号
			if (PresetAccount.enabled) {
				owner.accountEdit.setText(PresetAccount.account);
				owner.passwordEdit.setText(PresetAccount.password);
				owner.welcomeText.setText(PresetAccount.account);
			} else {
				owner.accountEdit.setText(accountInfo.getUsername());
				owner.passwordEdit.setText(accountInfo.getPassword());
				owner.welcomeText.setText(accountInfo.getUsername());
			}

			// SDK首次登录且有密码时，显示转圈并延时自动登陆
			if (LBAppService.isFirstLogin && !TextUtils.isEmpty(accountInfo.getPassword())) {

				// The check above uses the stored account's password even when preset credentials
				// were put in the fields.
				AccountLoginView.autoLoginCancelled = false;
				owner.welcomeText.setText(owner.accountEdit.getText().toString().trim());
				owner.loginLayout.setVisibility(RelativeLayout.GONE);
				owner.circleIcon.startAnimation(DialogHelper
						.createRotateAnimation());
				owner.switchAccountLoading.setVisibility(RelativeLayout.VISIBLE);
				// If the user taps switch account during this one-second delay, the login still
				// runs but AccountLoginTask discards its result.
				new Handler().postDelayed(new AutoLoginTask(owner),
						1000);
			} else {
				// 显示登陆视图，并不自动登陆
				owner.showLoginForm();
			}
		} else {
			// 本地没有账号，隐藏用户选择
			owner.userSelectLayout.setVisibility(RelativeLayout.INVISIBLE);
			// 显示登陆视图，并不自动登陆
			owner.showLoginForm();
		}
		super.onPostExecute(result);
	}
}
