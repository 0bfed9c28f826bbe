/*
 * Runnable whose run asks the SdkManager singleton to confirm exit.
 */
package com.privoto.def.sdk;

import com.privoto.def.sdk.code.SdkManager;

final class ConfirmExitTask implements Runnable {

	ConfirmExitTask(SessionManager sessionManager) {
	}

	public final void run() {
		SdkManager.getInstance().confirmExit();
	}
}
