/*
 * Broadcast receiver that turns a notification tap into the next step, chosen by the shared
 * status. A paused download resumes, a running one pauses, and a finished one installs the saved
 * APK. Broadcasts with any other action are ignored, and so are any other status values.
 */
package com.privoto.def.sdk.code.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lb.sdk.LBApplication;
import com.lb.sdk.utils.AppUtil;

final class DownloadReceiver extends BroadcastReceiver{
	private DownloadService service;
	
	DownloadReceiver(DownloadService service){
		this.service = service;
	}

	DownloadReceiver(DownloadService service, byte flag) {
		this(service);
	}
	
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(DownloadService.TAG)) {
			switch (LBApplication.STATUS) {
			case -2: // 暂停中，继续下载
				// The status is set before the messages below are sent, so mHandler receives the
				// new value.
				LBApplication.STATUS = -1;
				service.binder.startDownloadWithNotify();
				service.mHandler.sendEmptyMessage(LBApplication.STATUS);
				service.notifyHandler.sendEmptyMessage(-1);
				break;
			case -1: // 下载中，暂停下载
				LBApplication.STATUS = -2;
				service.mHandler.sendEmptyMessage(LBApplication.STATUS);
				service.notifyHandler.sendEmptyMessage(-2);
				break;
			case -3: // 下载完成，安装
				// This is the same file path that RangeDownloadTask writes into.
				AppUtil.installApk(service.mContext, android.os.Environment.getExternalStorageDirectory() + "/UpdateRelease.apk");
				break;
			default:
				break;
			}
		}
	}
}
