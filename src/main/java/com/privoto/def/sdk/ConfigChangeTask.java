/*
 * Runnable that calls SdkManager.getInstance without using its result and then resets FloatWindow.
 * LifecycleCallback posts it on configuration change and on stop.
 */
package com.privoto.def.sdk;

import com.privoto.def.sdk.code.SdkManager;
import com.privoto.def.sdk.code.utils.FloatWindow;

final class ConfigChangeTask implements Runnable {
    ConfigChangeTask(SessionManager sessionManager) {
    }

    @Override
    public final void run() {
        SdkManager.getInstance();
        FloatWindow.reset();
    }
}
