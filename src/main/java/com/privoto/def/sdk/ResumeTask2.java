package com.privoto.def.sdk;

import com.privoto.def.sdk.code.SdkManager;

final class ResumeTask2 implements Runnable {

	ResumeTask2(SessionManager sessionManager) {

	}

	public final void run() {
		SdkManager.getInstance().checkUpgrade();
	}
}
