package com.privoto.def.sdk.code.ui;

import com.privoto.def.sdk.code.model.LoginInfo;

/**
 * 登录成功
 */
public interface SdkLoginSuccessListener {

	void onLoginSuccess(LoginInfo loginResult);
}
