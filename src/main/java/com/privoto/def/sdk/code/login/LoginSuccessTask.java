/*
 * Records a completed login. It marks LBAppService as logged in with LoginManager's userInfo and
 * builds a LoginInfo from the manager's time, sign and username. It passes that LoginInfo to
 * LoginActivity.sdkLoginSuccess when that callback is set.
 */
package com.privoto.def.sdk.code.login;

import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.model.LoginInfo;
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
		LoginInfo result = new LoginInfo();

        // Global state is updated before the callback, so the callback already sees isLogin as
        // true.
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
