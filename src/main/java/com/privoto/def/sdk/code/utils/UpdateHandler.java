/*
 * Turns download messages into dialog updates: what holds a status code (-3, -2, -1) or,
 * otherwise, a percentage.
 */
package com.privoto.def.sdk.code.utils;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
	private UpdateDialog dialog;
	UpdateHandler(UpdateDialog up) {
		this.dialog = up;
	}

	public void handleMessage(Message msg) {
		int progress = msg.what;
		switch (progress) {
		case -3:
			dialog.cancelButton.setText("马上安装");
			break;
		case -2:
			UpdateDialog.showPercent(dialog, false);
			break;
		case -1:
			UpdateDialog.showPercent(dialog, true);
			break;
		default:
			// Example: a what of 42 shows "42%" and sets the bar to 42.
			dialog.percentText.setText(new StringBuilder(String.valueOf(progress))
					.append("%").toString());
			dialog.progressBar.setProgress(progress);
			break;
		}
	}
}
