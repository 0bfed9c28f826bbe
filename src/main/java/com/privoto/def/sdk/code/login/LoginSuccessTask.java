package com.privoto.def.sdk.code.login;

import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.model.LoginResult2;
import com.privoto.def.sdk.code.ui.LoginActivity;

/**
 * 登录成功任务
 */
final class LoginSuccessTask implements Runnable {


	private LoginManager owner;
	
	LoginSuccessTask(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		LoginResult2 result = new LoginResult2();

        LBAppService.isLogin = true;
        LBAppService.userinfo = owner.userInfo;
        LBAppService.isFirstLogin = false;

        result.setTime(owner.time);
        result.setSign(owner.sign);
        result.setUsername(owner.username);

        if (LoginActivity.sdkLoginSuccess != null) {
            LoginActivity.sdkLoginSuccess.onLoginSuccess(result);
        }
	}
	
}
