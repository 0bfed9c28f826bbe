/*
 * Runnable that, when run, asks the SdkManager singleton to check for an upgrade.
 */
package com.privoto.def.sdk;

import com.privoto.def.sdk.code.SdkManager;

final class CheckUpgradeTask implements Runnable {

	CheckUpgradeTask(SessionManager sessionManager) {

	}

	public final void run() {
		SdkManager.getInstance().checkUpgrade();
	}
}
