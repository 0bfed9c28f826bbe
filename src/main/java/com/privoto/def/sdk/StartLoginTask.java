/*
 * Runnable that starts an SdkManager login, passing true as its only argument.
 */
package com.privoto.def.sdk;

import com.privoto.def.sdk.code.SdkManager;

final class StartLoginTask implements Runnable {

    StartLoginTask(SessionManager sessionManager) {
    }

    public final void run() {
        SdkManager.getInstance().login(true);
    }
}
