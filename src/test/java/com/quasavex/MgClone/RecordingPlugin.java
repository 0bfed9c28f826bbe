package com.quasavex.MgClone;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.PayParams;
import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.listener.IActivityCallback;
import com.lb.sdk.listener.IData;
import com.lb.sdk.listener.IPay;
import com.lb.sdk.listener.IUser;
import com.lb.sdk.listener.IVersion;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** A channel plug-in of every type for the core's tests: records what reaches it, supports no "exit". */
public class RecordingPlugin implements IUser, IPay, IData, IVersion {

    public static final List<String> calls = new ArrayList<String>();
    public final Activity activity;

    public RecordingPlugin(Activity activity) {
        this.activity = activity;
        LBSDK.getInstance().setActivityCallback((IActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IActivityCallback.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("equals")) {
                            return proxy == args[0];
                        }
                        calls.add(method.getName());
                        return null;
                    }
                }));
    }

    public boolean isSupportMethod(String method) {
        return !"exit".equals(method);
    }

    public void login() {
        calls.add("login");
    }

    public void logout() {
        calls.add("logout");
    }

    public void exit() {
        calls.add("exit");
    }

    public void pay(PayParams payParams) {
        calls.add("pay " + payParams.getProductName() + " " + payParams.getPrice());
    }

    public void submitUserData(UserExtraData extraData) {
        calls.add("submitUserData " + extraData.getDataType() + " " + extraData.getRoleID());
    }

    public void checkVersion() {
        calls.add("checkVersion");
    }
}
