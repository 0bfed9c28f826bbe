package com.privoto.def.sdk.code.login;

import android.content.Context;
import android.widget.TextView;

import com.privoto.def.sdk.code.model.AccountInfo;
import com.privoto.def.sdk.code.ui.RegisterListener;
import com.privoto.def.sdk.code.utils.DialogHelper;

/**
 * 一键注册：注册得到的账号密码填入登录界面，注册成功后完成登录
 */
public final class LoginManager {

	Context context;

	/**
	 * 随机生成的密码
	 */
	String randomPassword;

	TextView usernameView;

	TextView passwordView;

	String username;

	String sign;

	String time;

	AccountInfo userInfo = new AccountInfo();

	public LoginManager(Context context, AccountLoginView loginView) {
		this.context = context;
		this.usernameView = loginView.accountEdit;
		this.passwordView = loginView.passwordEdit;
	}

	/**
	 * 一键注册
	 */
	public void register(RegisterListener listener) {
		DialogHelper.showLoading(context, "正在注册中...");
		new OneKeyRegisterTask(this, listener).execute();
	}

	/**
	 * 注册成功后登录
	 */
	public void loginSuccess() {
		new LoginSuccessTask(this).run();
	}
}
