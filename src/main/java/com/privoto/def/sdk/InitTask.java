package com.privoto.def.sdk;

import com.privoto.def.sdk.code.SdkManager;

final class InitTask implements Runnable {

    InitTask(SessionManager sessionManager) {
    }

    public final void run() {
        SdkManager.getInstance().login(true);
    }
}
