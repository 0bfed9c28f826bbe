/*
 * Singleton that holds the app, game and agent identifiers and tracks foreground session time in
 * seconds since the epoch. init caches device information through SPUtils, reports any saved
 * earlier session, registers LifecycleCallback and initializes SdkManager. onStop saves the
 * duration since the last resume and the stop time. A later onResume after a gap longer than
 * sessionTimeoutSeconds reports that saved session and starts a new one, through SessionReportTask
 * and then SessionUploadTask on the thread pool.
 */
package com.privoto.def.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.SDKParams;
import com.lb.sdk.utils.AppUtil;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.SPUtils;
import com.privoto.def.sdk.code.SdkManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会话管理类
 *
 */
public class SessionManager {
    private static SessionManager instance = null;

    private String appID;
    private String gameID;
    // 市场商
    private String agent;

    /**
     * Timestamps and duration are in whole seconds since the epoch.
     */
    private long resumeTime = 0;
    private long stopTime = 0;
    private long sessionDuration = 0;
    /**
     * Allowed gap in seconds between a stop and the next resume before a new session starts.
     */
    private long sessionTimeoutSeconds = 30;
    private boolean recordSession = true;
    /**
     * Lets only the first resume that has no preceding stop set resumeTime.
     */
    private boolean firstResume = true;
    private boolean stopped = false;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null)
            instance = new SessionManager();
        return instance;
    }

    private void reportSession(final Activity activity) {
        try {
            // Long defaults match the Long values onStop writes; String.valueOf then parseLong
            // yields a primitive.
            long session_time = Long.parseLong(String.valueOf(SPUtils.get(activity, "session_time", (long) 0)));
            long logout_time = Long.parseLong(String.valueOf(SPUtils.get(activity, "logout_time", (long) 0)));
            String username = (String) SPUtils.get(activity, "session_username", "");
            // A zero duration counts as absent, so a 0-second session is never reported.
            if (session_time != 0 && logout_time != 0 && !"".equals(username)) {
                LBSDK.getInstance().runOnMainThread(
                        new SessionReportTask(SessionManager.this, activity,
                                session_time, logout_time));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // called from Activity.onResume
    public final void onResume(final Activity activity) {//当活动重新返回前台时
        if (stopped) {
            // Stopping at 1000 and resuming at 1020 gives 20, within 30, so resumeTime is kept and
            // the next stored duration includes the 20 seconds in background. Resuming at 1040
            // gives 40, which reports the saved session and restarts the clock.
            long sessionTime = (System.currentTimeMillis() / 1000) - stopTime;

            if (sessionTime <= sessionTimeoutSeconds) {
                recordSession = true;
            } else {
                recordSession = true;
                reportSession(activity);
                resumeTime = System.currentTimeMillis() / 1000;
            }
        } else if (firstResume) {
            resumeTime = System.currentTimeMillis() / 1000;
            firstResume = false;
        }
    }

    /**
     * Raw map passed to SdkManager.init, holding appID, gameID and agent.
     */
    private Map params;

    public final void init(final Activity activity, SDKParams sdkParams) {
        appID = sdkParams.getString("appID");
        gameID = sdkParams.getString("gameID");

        agent = sdkParams.getString("agent");
        params = new HashMap();

        // The configured agent is the input AppUtil resolves from, and the resolved value is what
        // goes into params and the device JSON.
        agent = AppUtil.getAgent(activity, agent);
        params.put("appID", appID);
        params.put("gameID", gameID);
        params.put("agent", agent);
        try {
            // Builds the device JSON stored under "device" for SessionUploadTask. Any exception
            // here skips the store and lets init continue.
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            JSONObject obj = new JSONObject();
            obj.put("imei", tm.getDeviceId()); // 设备号
            obj.put("deviceinfo", tm.getLine1Number() + "||" + "android"
                    + android.os.Build.VERSION.RELEASE);// 手机号+设备信息
            obj.put("device", "2");
            obj.put("appid", appID);
            obj.put("gameid", gameID);
            obj.put("agent", agent);

            Logger.msg(activity, "默认初始化设备信息：" + obj);

            SPUtils.put(activity, "device", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reports the session saved by an earlier run before callbacks are registered.
        reportSession(activity);
        LBSDK.getInstance().setActivityCallback(new LifecycleCallback(this, activity));

        SdkManager.getInstance().init(activity, params);
        SdkManager.getInstance().addListener(new SdkResultHandler(this, activity));
    }

    public final void onExit() {  //退出
        LBSDK.getInstance().runOnMainThread(new ConfirmExitTask(this));
    }

    //called from Activity.onStop
    public final void onStop(final Activity activity) {//当活动停止时
        stopped = true;
        stopTime = System.currentTimeMillis() / 1000;
        // A resume at 1000 followed by a stop at 1300 stores 300.
        sessionDuration = stopTime - resumeTime;

        if (recordSession) {
            SPUtils.put(activity, "session_time", sessionDuration);
            // Same seconds unit as stopTime.
            SPUtils.put(activity, "logout_time", System.currentTimeMillis() / 1000);
        }
    }

    //called from Activity.onPause
    public final void onPause() {
        stopped = false;
    }
}
