/*
 * Callbacks that receive a login result, plus Response objects for payment, exit, logout and
 * generic results.
 */
package com.lb.sdk.listener;

import com.lb.sdk.bean.LoginResult;
import com.lb.sdk.bean.Response;

public interface ILBSDKListener {

    void onLoginResult(LoginResult loginResult);

    void onPayResult(Response response);

    void onExit(Response response);

    void onLogout(Response response);

    void onResult(Response response);

}
