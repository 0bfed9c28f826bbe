package com.lb.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lb.sdk.listener.IApplicationListener;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.SDKTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏的Application：创建meta-data LB_APPLICATION_PROXY_NAME 所列的代理并转发调用
 */
public class LBApplication extends Application {

    /** 更新下载状态：-1 下载中，-2 暂停，-3 完成，-4 取消 */
    public static int STATUS;

    private static final List<Activity> activities = new ArrayList<Activity>();
    private final List<IApplicationListener> listeners = new ArrayList<IApplicationListener>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String names = SDKTools.getMetaData(base, "LB_APPLICATION_PROXY_NAME");
        if (names != null) {
            for (String name : names.split(",")) {
                try {
                    listeners.add((IApplicationListener) Class.forName(name.trim()).newInstance());
                } catch (Throwable e) {
                    Logger.msg(base, "代理Application创建失败：" + name);
                }
            }
        }
        for (IApplicationListener listener : listeners) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LBSDK.getInstance().setApplication(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { activities.add(activity); }
            public void onActivityDestroyed(Activity activity) { activities.remove(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        });
        for (IApplicationListener listener : listeners) {
            listener.onProxyCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IApplicationListener listener : listeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    /** 结束SDK打开的界面（游戏Activity保留） */
    public static void killActivity() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity != LBSDK.getInstance().getContext()) {
                activity.finish();
            }
        }
    }
}
