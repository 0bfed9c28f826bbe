/*
 * Version check module: checkVersion posts a CheckUpgradeTask holding the SessionManager singleton
 * to the main thread. isSupportMethod reports every method as supported.
 */
package com.privoto.def.sdk;

import android.app.Activity;

import com.lb.sdk.LBSDK;
import com.lb.sdk.listener.IVersion;

/**
 * 版本检查模块
 *
 */
public class DefaultLBVersion implements IVersion {
	private Activity act;
	public DefaultLBVersion(Activity act) {
		this.act = act;
	}
	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	@Override
	public void checkVersion() {
		SessionManager helper = SessionManager.getInstance();
		LBSDK.getInstance().runOnMainThread(new CheckUpgradeTask(helper));
	}
}
