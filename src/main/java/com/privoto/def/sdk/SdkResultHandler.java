/*
 * Turns the callbacks of the inner SDK's LoginCallback into LBSDK result objects and hands each
 * one to the matching LBSDK listener method. Logout results go to onLogout, exit results to
 * onExit, login results to onLoginResult and pay results to onPayResult. Failure and cancel paths
 * copy code and message from the incoming info. The login and pay success paths set code 1
 * themselves. Only login success keeps state: it stores the username through SPUtils, using the
 * held activity as context.
 */
package com.privoto.def.sdk;

import android.app.Activity;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.LoginResult;
import com.lb.sdk.bean.Response;
import com.lb.sdk.utils.SPUtils;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.code.model.LogoutInfo;
import com.privoto.def.sdk.code.model.LoginError;
import com.privoto.def.sdk.code.model.LoginInfo;
import com.privoto.def.sdk.code.model.PayInfo;
import com.privoto.def.sdk.code.model.PayResultInfo;
import com.privoto.def.sdk.code.callback.LoginCallback;

/**
 * 登录、支付与退出结果回调
 * 
 */
final class SdkResultHandler implements LoginCallback {
    /**
     * Context used only by the login and pay success paths, both for T.showLong and, on login, for
     * SPUtils.put.
     */
    private final Activity activity;

    SdkResultHandler(SessionManager sessionManager, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogoutSuccess(LogoutInfo logoutInfo) {
        Response response = new Response();
        response.setCode(logoutInfo.getCode());
        response.setMsg(logoutInfo.getMsg());
        LBSDK.getInstance().onLogout(response);
    }

    /**
     * Exit success and exit cancel both report through onExit, so the listener can tell them apart
     * only by the code taken from LogoutInfo.
     */
    @Override
    public void onExitSuccess(LogoutInfo logoutInfo) {
        Response response = new Response();
        response.setCode(logoutInfo.getCode());
        response.setMsg(logoutInfo.getMsg());
        LBSDK.getInstance().onExit(response);
    }

    /**
     * Builds the same Response shape as onExitSuccess; only the values inside logoutInfo differ.
     */
    @Override
    public void onExitCancel(LogoutInfo logoutInfo) {
        Response response = new Response();
        response.setCode(logoutInfo.getCode());
        response.setMsg(logoutInfo.getMsg());
        LBSDK.getInstance().onExit(response);
    }

    @Override
    public void onLoginError(LoginError loginError) {
        LoginResult loginResult = new LoginResult();
        loginResult.setCode(loginError.getCode());
        loginResult.setMsg(loginError.getMsg());
        LBSDK.getInstance().onLoginResult(loginResult);
    }

    /**
     * Produces exactly what onLoginError produces, so the listener cannot tell which of the two
     * callbacks fired.
     */
    @Override
    public void onLoginResult2(LoginError loginError) {
        LoginResult loginResult = new LoginResult();
        loginResult.setCode(loginError.getCode());
        loginResult.setMsg(loginError.getMsg());
        LBSDK.getInstance().onLoginResult(loginResult);
    }

    /**
     * Success path: the code is fixed at 1 rather than read from loginInfo, and login time, sign
     * and username are copied into the result.
     */
    @Override
    public void onLoginSuccess( LoginInfo loginInfo) {
        LoginResult loginResult = new LoginResult();
        loginResult.setCode(1);
        loginResult.setLogintime(loginInfo.getLoginTime());
        loginResult.setMsg("登录成功");
        loginResult.setSign(loginInfo.getSign());
        T.showLong(activity, "登录成功");
        loginResult.setUsername(loginInfo.getUsername());
        // The listener is called before the username is written under "session_username", so the
        // save happens only after onLoginResult returns.
        LBSDK.getInstance().onLoginResult(loginResult);
        SPUtils.put(activity, "session_username", loginInfo.getUsername());
    }

    /**
     * Logout failure and logout success both go to onLogout; only the copied code and message
     * differ.
     */
    @Override
    public void onLogoutFail(LogoutInfo logoutInfo) {
        Response response = new Response();
        response.setCode(logoutInfo.getCode());
        response.setMsg(logoutInfo.getMsg());
        LBSDK.getInstance().onLogout(response);
    }

    /**
     * Code is fixed at 1, while the message and data come from payInfo; the same message is also
     * passed to T.showLong.
     */
    @Override
    public void onPaySuccess(PayInfo payInfo) {
        Response response = new Response();
        response.setCode(1);
        response.setMsg(payInfo.getMsg());
        response.setData(payInfo.getData());
        T.showLong(activity, payInfo.getMsg());
        LBSDK.getInstance().onPayResult(response);
    }

    /**
     * Unlike success, the code is copied from payResultInfo, so the listener sees whatever failure
     * code the inner SDK produced.
     */
    @Override
    public void onPayFail(PayResultInfo payResultInfo) {
        Response response = new Response();
        response.setCode(payResultInfo.getCode());
        response.setMsg(payResultInfo.getMsg());
        response.setData(payResultInfo.getData());
        LBSDK.getInstance().onPayResult(response);
    }
}
