/*
 * Background task that sends one session record. It builds a parameter map from the cached
 * "device" JSON, adds the username, duration and logout time, logs the map, and sends it through
 * ApiClient.getUserTime.
 */
package com.privoto.def.sdk;

import android.app.Activity;

import com.lb.sdk.utils.JsonUtil;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.SPUtils;
import com.privoto.def.sdk.api.ApiClient;

import java.util.Map;

final class SessionUploadTask implements Runnable {
    private final Activity activity;
    private final long sessionTime;
    private final long logoutTime;

    SessionUploadTask(SessionReportTask reportTask,
                      Activity activity, long sessionTime, long logoutTime) {
        this.activity = activity;
        this.sessionTime = sessionTime;
        this.logoutTime = logoutTime;
    }

    public final void run() {
        // SessionManager.init writes this JSON and LifecycleCallback.onDestroy removes it; when it
        // is absent, an empty string reaches JsonUtil.
        String deviceJson = (String) SPUtils.get(activity, "device", "");
        Map params = JsonUtil.jsonToMap(deviceJson);
        params.put("username", SPUtils.get(activity, "session_username", ""));
        params.put("sessiontime", this.sessionTime);
        params.put("logouttime", this.logoutTime);

        Logger.msg(activity, "默认统计时长数据："+params);  // 统计时长数据：

        // session_username is removed after getUserTime returns. reportSession needs a non-empty
        // username, so the same record is not reported again until a username is stored again.
        ApiClient.getInstance(activity).getUserTime(params);
        // 清空数据
        SPUtils.remove(activity, "session_username");
    }
}
