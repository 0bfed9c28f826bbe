package com.lb.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.lb.sdk.bean.LoginResult;
import com.lb.sdk.bean.Response;
import com.lb.sdk.bean.SDKParams;
import com.lb.sdk.listener.IActivityCallback;
import com.lb.sdk.listener.ILBSDKListener;
import com.lb.sdk.plugin.LBData;
import com.lb.sdk.plugin.LBPay;
import com.lb.sdk.plugin.LBUser;
import com.lb.sdk.plugin.LBVersion;
import com.lb.sdk.utils.SDKTools;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK入口：保存游戏Activity与参数，初始化各插件，转发生命周期与结果回调
 */
public class LBSDK {

    private static LBSDK instance;

    private Application application;
    private Activity context;
    private SDKParams sdkParams;
    private ILBSDKListener listener;
    private final List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>();

    private LBSDK() {
    }

    public static LBSDK getInstance() {
        if (instance == null) {
            instance = new LBSDK();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.context = activity;
        if (application == null) {
            application = activity.getApplication();
        }
        sdkParams = SDKTools.getSDKParams(activity);
        //插件随本次启动重新创建，由它们重新注册生命周期回调
        activityCallbacks.clear();
        //用户插件先初始化：它的构造初始化了支付、数据、版本插件所依赖的后台
        LBUser.getInstance().init();
        LBPay.getInstance().init();
        LBData.getInstance().init();
        LBVersion.getInstance().init();
    }

    void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setSDKListener(ILBSDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(IActivityCallback callback) {
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void onLoginResult(LoginResult result) {
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onPayResult(Response result) {
        if (listener != null) {
            listener.onPayResult(result);
        }
    }

    public void onLogout(Response result) {
        if (listener != null) {
            listener.onLogout(result);
        }
    }

    public void onExit(Response result) {
        if (listener != null) {
            listener.onExit(result);
        }
    }

    private List<IActivityCallback> callbacks() {
        return new ArrayList<IActivityCallback>(activityCallbacks);
    }

    public void onCreate() {
        for (IActivityCallback callback : callbacks()) callback.onCreate();
    }

    public void onStart() {
        for (IActivityCallback callback : callbacks()) callback.onStart();
    }

    public void onRestart() {
        for (IActivityCallback callback : callbacks()) callback.onRestart();
    }

    public void onResume() {
        for (IActivityCallback callback : callbacks()) callback.onResume();
    }

    public void onPause() {
        for (IActivityCallback callback : callbacks()) callback.onPause();
    }

    public void onStop() {
        for (IActivityCallback callback : callbacks()) callback.onStop();
    }

    public void onDestroy() {
        for (IActivityCallback callback : callbacks()) callback.onDestroy();
    }

    public void onBackPressed() {
        for (IActivityCallback callback : callbacks()) callback.onBackPressed();
    }

    public void onNewIntent(Intent intent) {
        for (IActivityCallback callback : callbacks()) callback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback callback : callbacks()) callback.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityCallback callback : callbacks()) callback.onConfigurationChanged(newConfig);
    }
}
