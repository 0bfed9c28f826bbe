/*
 * Binder that DownloadService hands to its clients. Through it they set the download URL, progress
 * callback and notification handler on the service, start a download after showing the
 * notification, or cancel one. It also writes the status that every class here shares through
 * LBApplication.STATUS.
 */
package com.privoto.def.sdk.code.utils;

import android.os.Binder;
import android.os.Handler;

import com.lb.sdk.LBApplication;

public final class DownloadBinder extends Binder {
	
	DownloadService service;

	public DownloadBinder(DownloadService service) {
		this.service = service;
	}

	public static void setStatus(int _status) {
		LBApplication.STATUS = _status;
	}

	public final void startDownloadWithNotify() {
		service.showNotify();
		// The service fetches the download info first, and the starter calls back to begin the
		// transfer only once that info has arrived.
		service.getDownloaderInfo(new DownloadStarter(this));
	}

	public final void setNotifyHandler(Handler notifyHandler) {
		service.notifyHandler = notifyHandler;
	}

	public final void setCallback(MessageDispatcher _callback) {
		service.callback = _callback;
	}

	public final void setDownloadUrl(String downloadUrl) {
		service.downloadUrl = downloadUrl;
	}

	public final void cancelDownload() {
		DownloadService.currentInfo = null;
		// 通知停止下载
		service.mHandler.sendEmptyMessage(-4);
	}
}
