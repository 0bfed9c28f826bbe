/*
 * On connect, marks the dialog bound, gives the binder the dialog's URL, handler and callback,
 * sets status -1 and starts the download. On disconnect, it clears bound.
 */
package com.privoto.def.sdk.code.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class UpdateServiceConnection implements ServiceConnection {
	private UpdateDialog dialog;

	UpdateServiceConnection(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		this.dialog.bound = true;
		this.dialog.binder = (DownloadBinder) service;
		// The URL, handler and callback are all set before startDownloadWithNotify, so the
		// download starts with them in place.
		this.dialog.binder.setDownloadUrl(this.dialog.url);
		DownloadBinder.setStatus(-1);
		this.dialog.binder.setNotifyHandler(this.dialog.handler);
		this.dialog.binder.setCallback(this.dialog.downloadCallback);
		this.dialog.binder.startDownloadWithNotify();
	}

	public void onServiceDisconnected(ComponentName name) {
		this.dialog.bound = false;
	}

}
