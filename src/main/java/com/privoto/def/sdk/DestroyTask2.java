package com.privoto.def.sdk;

import com.privoto.def.sdk.code.SdkManager;

final class DestroyTask2 implements Runnable {

	DestroyTask2(SessionManager sessionManager) {

	}

	public final void run() {
		SdkManager.getInstance().logout();
	}
}
