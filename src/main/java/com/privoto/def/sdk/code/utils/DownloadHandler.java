/*
 * Turns integer message codes from the download code into updates on the service's shared
 * notification. -1 redraws the percentage and progress bar, -2 switches to the paused text, and -4
 * removes the notification. It reads and writes DownloadService fields directly. It stops the
 * service when progress reaches 100 or a -4 arrives.
 */
package com.privoto.def.sdk.code.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lb.sdk.utils.MResource;

final class DownloadHandler extends Handler {

	/**
	 * Created in the DownloadService constructor, so messages are handled on the looper of the
	 * thread that built the service.
	 */
	private DownloadService service;

	DownloadHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 下载百分比
			case -1:
				// mNotification must already have been built by showNotify or showFinishNotify, or
				// this dereference fails.
				service.contentview = service.mNotification.contentView;
				service.contentview.setTextViewText(MResource.getIdByName(service.mContext,
						"id", "lb_update_percent"), service.progress + "%");
				service.contentview.setProgressBar(MResource.getIdByName(
						service.mContext, "id", "lb_progressBar_notify"), 100,
						service.progress, false);
				service.contentview.setViewVisibility(MResource.getIdByName(
						service.mContext, "id", "lb_text_content_layout"),
						View.GONE);
				service.contentview.setViewVisibility(MResource.getIdByName(
						service.mContext, "id", "lb_progressBar_notify"),
						View.VISIBLE);
				service.mNotificationManager.notify(DownloadService.NOTIFY_ID, service.mNotification);
				// At 100 the progress view is replaced with the finished layout and the service
				// stops itself; lower values only refresh the bar.
				if (service.progress == 100) {
					service.showFinishNotify();
					service.stopSelf();
				}
				break;

			// 暂停更新
			case -2:
				// Pausing shows the text row and hides the bar, the reverse of the -1 case.
				service.contentview = service.mNotification.contentView;
				service.contentview.setTextViewText(MResource.getIdByName(service.mContext,
						"id", "lb_pause_update"), "已暂停，");
				service.contentview.setTextViewText(MResource.getIdByName(service.mContext,
						"id", "lb_go_update"), "点击继续下载");
				service.contentview.setViewVisibility(MResource.getIdByName(
						service.mContext, "id", "lb_text_content_layout"),
						View.VISIBLE);
				service.contentview.setViewVisibility(MResource.getIdByName(
						service.mContext, "id", "lb_progressBar_notify"),
						View.GONE);
				service.mNotificationManager.notify(DownloadService.NOTIFY_ID, service.mNotification);
				break;

			// 取消通知栏
			case -4:

				service.cancelNotification();
				service.stopSelf();
				break;

			default:
				break;
		}
	}


}
