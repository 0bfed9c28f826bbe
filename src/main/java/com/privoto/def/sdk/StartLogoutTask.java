/*
 * Runnable whose run asks the SdkManager singleton to log out.
 */
package com.privoto.def.sdk;

import com.privoto.def.sdk.code.SdkManager;

final class StartLogoutTask implements Runnable {

	StartLogoutTask(SessionManager sessionManager) {

	}

	public final void run() {
		SdkManager.getInstance().logout();
	}
}
