/*
 * One click handler for every update dialog button, matching the clicked view's id against each
 * button in turn.
 */
package com.privoto.def.sdk.code.utils;

import android.view.View;

import com.lb.sdk.LBApplication;
import com.lb.sdk.utils.AppUtil;

final class UpdateDialogClickListener implements View.OnClickListener {
	private UpdateDialog dialog;
	UpdateDialogClickListener(UpdateDialog up) {
		this.dialog = up;
	}

	public void onClick(View v) {
		if (dialog.updateNowButton != null
				&& dialog.updateNowButton.getId() == v.getId()) {
			UpdateDialog.startDownload(dialog);
		} else if (dialog.sayAgainButton != null
				&& dialog.sayAgainButton.getId() == v.getId()) {
			dialog.dismiss();
		} else if (dialog.cancelButton != null
				&& dialog.cancelButton.getId() == v.getId()) {
			// Status -3 turns the cancel button into an install action for UpdateRelease.apk at
			// the external storage root. Any other status cancels the download and closes the
			// dialog.
			if (LBApplication.STATUS == -3) {
				AppUtil.installApk(dialog.context, android.os.Environment.getExternalStorageDirectory() + "/UpdateRelease.apk");
			} else {
				dialog.cancelDownload();
				dialog.dismiss();
			}
		} else if (dialog.percentText != null
				&& dialog.percentText.getId() == v.getId()) {
			// Tapping the percentage pauses only while the status is -1: it shows the pause button
			// and records -2.
			if (LBApplication.STATUS == -1) {
				UpdateDialog.showPercent(dialog, false);
				// 这里做暂停逻辑
				DownloadBinder.setStatus(-2);
			}
		} else if (dialog.pauseButton != null
				&& dialog.pauseButton.getId() == v.getId()) {
			// Swaps back to the percentage text and restarts the download through the binder.
			UpdateDialog.showPercent(dialog, true);
			// 这里做继续下载逻辑
			UpdateDialog.resumeDownload(dialog);
		}
	}
}
