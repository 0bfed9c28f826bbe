/*
 * Runnable that calls SdkManager's releaseResources and ignores the SessionManager it is given.
 * LifecycleCallback.onDestroy posts it.
 */
package com.privoto.def.sdk;

import com.privoto.def.sdk.code.SdkManager;

final class DestroyTask implements Runnable {
    DestroyTask(SessionManager sessionManager) {
    }

    @Override
    public final void run() {
        SdkManager.getInstance().releaseResources();
    }
}
