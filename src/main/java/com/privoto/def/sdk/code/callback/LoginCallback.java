package com.privoto.def.sdk.code.callback;

import com.privoto.def.sdk.code.model.LoginError;
import com.privoto.def.sdk.code.model.LoginInfo;
import com.privoto.def.sdk.code.model.LogoutInfo;
import com.privoto.def.sdk.code.model.PayInfo;
import com.privoto.def.sdk.code.model.PayResultInfo;

/**
 * 登录、注销、退出与支付结果回调
 */
public interface LoginCallback {

	void onLoginSuccess(LoginInfo loginResult);

	void onLoginError(LoginError loginError);

	void onLoginResult2(LoginError loginError);

	void onLogoutSuccess(LogoutInfo logoutInfo);

	void onLogoutFail(LogoutInfo logoutInfo);

	void onExitSuccess(LogoutInfo logoutInfo);

	void onExitCancel(LogoutInfo logoutInfo);

	void onPaySuccess(PayInfo payInfo);

	void onPayFail(PayResultInfo payResultInfo);
}
