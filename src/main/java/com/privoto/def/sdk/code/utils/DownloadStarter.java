/*
 * Callback object that starts the service's download once the download info has arrived.
 */
package com.privoto.def.sdk.code.utils;

/**
 * 回调，获取到下载信息后再开始下载
 * 
 */
class DownloadStarter {

	final DownloadBinder binder;

	DownloadStarter(DownloadBinder binder) {
		this.binder = binder;
	}

	public void startDownload() {
		binder.service.startDownload();
	}

}
