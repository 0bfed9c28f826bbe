/*
 * Relays host Activity lifecycle events into SessionManager and SdkManager; SessionManager.init
 * registers it with LBSDK. Every callback logs its name. Resume, pause, stop and destroy also
 * drive session timing, and SdkManager work is posted to the main thread as task objects.
 * SessionManager relies on the stopped flag, which onStop sets and onPause clears, to tell whether
 * a resume follows a stop.
 */
package com.privoto.def.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.lb.sdk.LBSDK;
import com.lb.sdk.listener.IActivityCallback;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.SPUtils;

final class LifecycleCallback implements IActivityCallback {
    private SessionManager sessionManager;
    private final Activity activity;

    LifecycleCallback(SessionManager sessionManager, Activity activity) {
        this.sessionManager = sessionManager;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(int i, int j, Intent intent) {
        Logger.msg(activity, "(默认)MyLBSDK========onActivityResult");
    }

    @Override
    public final void onBackPressed() {//后退
        Logger.msg(activity,"(默认)MyLBSDK========onBackPressed");
        // A back press asks for confirmation through ConfirmExitTask instead of finishing
        // directly.
        sessionManager.onExit();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        Logger.msg(activity,"(默认)MyLBSDK========onConfigurationChanged");
        // Posts the same reset task that onStop uses.
        LBSDK.getInstance().runOnMainThread(new ConfigChangeTask(sessionManager));

    }

    @Override
    public final void onCreate() {//创建
        Logger.msg(activity,"(默认)MyLBSDK========onCreate");
    }

    @Override
    public final void onDestroy() {//退出
        Logger .msg(activity,"(默认)MyLBSDK========onDestroy");
        // Destroy posts the resource release and records the session end as a stop does. It then
        // removes the cached "device" JSON that SessionUploadTask reads, so that JSON exists again
        // only after a later init.
        LBSDK.getInstance().runOnMainThread(new DestroyTask(sessionManager));
        sessionManager.onStop(activity);
        SPUtils.remove(activity, "device");
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Logger.msg(activity,"(默认)MyLBSDK========onNewIntent");
    }

    @Override
    public final void onPause() {//暂停
        Logger.msg(activity,"(默认)MyLBSDK========onPause");
        // Clearing stopped makes a resume that follows only a pause skip the session-gap check.
        sessionManager.onPause();
    }

    @Override
    public final void onRestart() {//重启
        Logger.msg(activity,"(默认)MyLBSDK========onRestart");
    }

    @Override
    public final void onResume() {//返回活动状态
        Logger.msg(activity,"(默认)MyLBSDK========onResume");
        // ResumeTask starts the float window. The session manager then decides whether the gap
        // since the stop ends the session.
        LBSDK.getInstance().runOnMainThread(new ResumeTask(sessionManager));
        sessionManager.onResume(activity);
    }

    @Override
    public final void onStart() {
        Logger.msg(activity,"(默认)MyLBSDK========onStart");
    }

    @Override
    public final void onStop() {
        Logger.msg(activity,"(默认)MyLBSDK========onStop");
        // The FloatWindow reset is posted, then the stop time and session duration are saved.
        LBSDK.getInstance().runOnMainThread(new ConfigChangeTask(sessionManager));
        sessionManager.onStop(activity);
    }
}
