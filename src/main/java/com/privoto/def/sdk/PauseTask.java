package com.privoto.def.sdk;

import com.privoto.def.sdk.code.SdkManager;

final class PauseTask implements Runnable {

	PauseTask(SessionManager sessionManager) {
	}

	public final void run() {
		SdkManager.getInstance().confirmExit();
	}
}
