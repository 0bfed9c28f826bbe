/*
 * Cancel button of the logout prompt: it rebuilds the floating window that reset removed, then
 * closes the dialog.
 */
package com.privoto.def.sdk.code.utils;

import android.view.View;

import com.lb.sdk.utils.T;

final class LogoutCancelListener implements View.OnClickListener {

	LogoutCancelListener(FloatWindow floatWindow) {
	}

	@Override
	public final void onClick(View v) {
		T.showLong(FloatWindow.context, "取消注销账号");
		FloatWindow.getInstance(FloatWindow.context);
		FloatWindow.removeExitDialog();
	}

}
