/*
 * Confirm button of the logout prompt: it closes the dialog, then logs out through SdkManager.
 */
package com.privoto.def.sdk.code.utils;

import android.view.View;

import com.privoto.def.sdk.code.SdkManager;

final class LogoutConfirmListener implements View.OnClickListener {

	LogoutConfirmListener(FloatWindow floatWindow) {

	}

	@Override
	public final void onClick(View v) {
		FloatWindow.removeExitDialog();
		SdkManager.getInstance().logout();
	}
}
