/*
 * Runnable that calls SdkManager.startFloat and ignores the SessionManager it is given.
 * LifecycleCallback.onResume posts it.
 */
package com.privoto.def.sdk;

import com.privoto.def.sdk.code.SdkManager;

final class ResumeTask implements Runnable {
    ResumeTask(SessionManager sessionManager) {
    }

    @Override
    public final void run() {
        SdkManager.getInstance().startFloat();
    }
}
