package com.privoto.def.sdk.code.ui;

import com.privoto.def.sdk.code.model.LoginResult2;

/**
 * 登录成功
 */
public interface SdkLoginSuccessListener {

	void onLoginSuccess(LoginResult2 loginResult);
}
