/*
 * Acts as the host's user adapter: constructing it initializes the channel SDK with the given
 * activity and the host's SDK parameters, and login, logout and exit call the MyLBSDK singleton
 * before the base adapter.
 */
package com.privoto.join.sdk;

import android.app.Activity;

import com.lb.sdk.LBSDK;
import com.lb.sdk.listener.impl.LBUserAdapter;
import com.lb.sdk.utils.Arrays;

/**
 * 用户业务，需要继承自LBUserAdapter
 */
public class MyLBUser extends LBUserAdapter {

    /**
     * 通过isSupportMethod(String methodName)方法，来判断SDK方法是否支持，如login、pay等方法
     */
    private String[] supportedMethods = { "login", "pay" , "submitUserData" ,"logout"};

    /**
     * 方法一个参数的构造函数，传入当前Activity参数
     * @param activity 当前run Activity对象
     */
    public MyLBUser(Activity activity) {
        // Constructing this adapter runs the whole MyLBSDK.initSDK sequence, so an instance must
        // exist before login or pay is used.
        MyLBSDK.getInstance().initSDK(activity, LBSDK.getInstance().getSDKParams());//调用SDK初始化方法
    }

    @Override
    public void login() {
        MyLBSDK.getInstance().login(LBSDK.getInstance().getContext()); //调用SDK登录接口
        super.login();
    }

    @Override
    public void logout() {
        MyLBSDK.getInstance().logout();
        super.logout();
    }

    @Override
    public void exit() {
        MyLBSDK.getInstance().exit();
        super.exit();
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }
}
