/*
 * Runnable that SessionManager posts to the main thread. It moves the upload of a saved session
 * into the background by queueing a SessionUploadTask on ThreadPoolManager's pool with the same
 * activity, duration and logout time. The SessionManager argument is not kept.
 */
package com.privoto.def.sdk;

import android.app.Activity;

import com.lb.sdk.utils.ThreadPoolManager;

final class SessionReportTask implements Runnable {
    private final Activity activity;
    private final long sessionTime;
    private final long logoutTime;

    SessionReportTask(SessionManager sessionManager,
                      Activity activity, long sessionTime, long logoutTime) {
        this.activity = activity;
        this.sessionTime = sessionTime;
        this.logoutTime = logoutTime;
    }

    public final void run() {
        ThreadPoolManager.getInstance().addTask(
                new SessionUploadTask(this, this.activity, this.sessionTime,
                        this.logoutTime));
    }
}
