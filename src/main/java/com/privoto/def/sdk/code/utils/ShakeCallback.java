/*
 * On a shake, calls FloatWindow.getInstance only when logged in, with no exit view, and with the
 * app in the foreground.
 */
package com.privoto.def.sdk.code.utils;

import com.privoto.def.sdk.code.LBAppService;

public class ShakeCallback {
	final FloatWindow floatWindow;

	ShakeCallback(FloatWindow fw) {
		this.floatWindow = fw;
	}

	public void onShake() {
		if (LBAppService.isLogin && FloatWindow.exitView == null && FloatWindow.isAppForeground()) {
			FloatWindow.getInstance(FloatWindow.context);
		}
	}

}
