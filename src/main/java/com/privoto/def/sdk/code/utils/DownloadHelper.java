/*
 * Hands an APK URL to the system DownloadManager. The system shows progress and a completion
 * notification and saves the file in a fixed folder in public external storage. A single instance
 * is kept for the process.
 */
package com.privoto.def.sdk.code.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.T;

@SuppressLint("NewApi")
public final class DownloadHelper {
	private Context context;
	private DownloadManager downloadManager;

	/**
	 * Built from the first context passed to getInstance; later contexts are ignored.
	 */
	private static DownloadHelper instance;

	private DownloadHelper(Context context) {
		this.context = context;
		this.downloadManager = (DownloadManager) this.context
				.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	public static DownloadHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadHelper(context);
		}
		return instance;
	}

	/**
	 * 交给系统下载管理器下载，地址需带有"?"参数
	 * 
	 * @param url 下载地址
	 */
	public final void download(String url) {
		Logger.msg(context, "下载地址：" + url);
		// Null or empty URLs return before any toast or request.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		T.showShort(context, "正在下载");
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));

		// 在下载管理界面中显示
		request.setVisibleInDownloadsUi(true);
		// 设置下载描述和文件存放的位置
		request.setDescription("正在下载");
		// The file name is the text between the last "/" and the last "?", so
		// ".../game.apk?random=1" is saved as game.apk. With no "?" the end index is -1 and
		// substring throws.
		request.setDestinationInExternalPublicDir(
				"com.privoto.sdk/download",
				url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("?")));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setMimeType("application/vnd.android.package-archive");

		// 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
		request.allowScanningByMediaScanner();
		// 在下载管理界面中显示
		request.setVisibleInDownloadsUi(true);
		// enqueue returns at once, and the transfer continues in the system service.
		downloadManager.enqueue(request);
	}
}
