/*
 * Prepares an update download on a worker thread. It asks the server for the content length, then
 * recreates UpdateRelease.apk at the root of external storage, preallocated to that length. Next
 * it records an empty DownloadInfo on DownloadService and calls the starter; the response body is
 * not read here. On any failure it moves the shared status from downloading to paused and tells
 * both service handlers, so the notification shows the resume prompt.
 */
package com.privoto.def.sdk.code.utils;

import com.lb.sdk.LBApplication;
import com.privoto.def.sdk.code.model.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
* 下载任务
*/
final class DownloadTask implements Runnable {
	private  DownloadService service;
	private final DownloadStarter callback;
	DownloadTask(DownloadService service, DownloadStarter callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public final void run() {
		RandomAccessFile threadfile = null;
		HttpURLConnection urlconnection = null;
		try {
			URL url = new URL(service.downloadUrl);
			urlconnection = (HttpURLConnection) url.openConnection();
			// Connect timeout is 8 s; getContentLength opens the connection and returns -1 when
			// the server sends no length.
			urlconnection.setConnectTimeout(8 * 1000);
			urlconnection.setRequestMethod("GET");
			// 得到文件大小
			service.fileSize = urlconnection.getContentLength();

			File file = new File(android.os.Environment.getExternalStorageDirectory() + "/UpdateRelease.apk");

            /* 判断是否存在同名文件 */
			if (file.exists()) {
				// Deleted and recreated so each attempt starts from a new empty file.
				file.delete(); // 删除文件
			}
			// 创建一个新文件
			file.createNewFile();
			// 创建文件
			threadfile = new RandomAccessFile(file, "rwd");
			// 设置文件长度，比如file的大小是10，存储为byte[] b= new byte[10]
			threadfile.setLength(service.fileSize);
			// Set before the callback, so a later getDownloaderInfo call goes straight to
			// startDownload.
			DownloadService.currentInfo = new DownloadInfo(0, 0, 0);
			callback.startDownload();
		} catch (Exception e) {
			e.printStackTrace();
			// 下载失败：停在暂停状态，可点继续下载重试
			if (LBApplication.STATUS == -1) {
				LBApplication.STATUS = -2;
				service.mHandler.sendEmptyMessage(-2);
				service.notifyHandler.sendEmptyMessage(-2);
			}
		} finally {
			// The file handle and the connection are released whether or not setup succeeded.
			if (null != threadfile) {
				try {
					threadfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (null != urlconnection) {
				urlconnection.disconnect();
			}
		}
	}
}
