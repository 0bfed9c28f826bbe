/*
 * Runnable that resumes a download over HTTP with a Range header and writes each chunk into the
 * APK file at the matching offset. It records progress in DownloadService.currentInfo. After every
 * chunk it checks LBApplication.STATUS to stop or pause, and it reports progress and completion
 * through the service's handler and callback.
 */
package com.privoto.def.sdk.code.utils;

import com.lb.sdk.LBApplication;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 断点下载文件
 * 
 */
final class RangeDownloadTask implements Runnable {

	private DownloadService service;

	RangeDownloadTask(DownloadService service) {
		this.service = service;
	}

	public final void run() {
		InputStream is = null;
		HttpURLConnection conn = null;
		RandomAccessFile raf = null;
		try {
			URL httpUrl = new URL(service.downloadUrl);
			conn = (HttpURLConnection) httpUrl.openConnection();
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");
			// The range begins after the bytes already saved: start 0 with 4096 complete requests
			// bytes=4096- up to fileSize.
			conn.setRequestProperty("Range", "bytes=" + (DownloadService.currentInfo.getStartPos() + DownloadService.currentInfo.getCompleteSize()) + "-" + service.fileSize);
			conn.connect();
			int downloadLength = DownloadService.currentInfo.getCompleteSize();
			raf = new RandomAccessFile(android.os.Environment.getExternalStorageDirectory() + "/UpdateRelease.apk", "rwd");
			// Seeking to the same offset keeps the resumed bytes aligned with the requested range.
			raf.seek(DownloadService.currentInfo.getStartPos() + DownloadService.currentInfo.getCompleteSize());
			is = conn.getInputStream();
			byte buf[] = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				raf.write(buf, 0, len);
				downloadLength += len;
				DownloadService.currentInfo.setCompleteSize(downloadLength);
				// 停止下载：关闭连接并通知
				if(LBApplication.STATUS == -4){
					try {
						if (is != null) {
							is.close();
						}
						raf.close();
						if (conn != null) {
							conn.disconnect();
						}
						service.mHandler.sendEmptyMessage(-4);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				// 下载暂停
				if (LBApplication.STATUS == -2) {
					service.mHandler.sendEmptyMessage(-2);
					return;
				} else {
					// Progress is a whole percent, so 512000 of 1024000 bytes gives 50. The
					// handler and callback hear about it only when it rises by at least one point,
					// not on every 1 KB chunk.
					service.progress = (int) (((float) downloadLength / service.fileSize) * 100);
					if (service.progress >= service.lastRate + 1) {
						// 正在下载
						service.mHandler.sendEmptyMessage(-1);
						service.lastRate = service.progress;
						if (service.callback != null) {
							service.callback.dispatchMessage(service.progress);
						}
					}
				}
				// Completion is judged by the percentage reaching 100, which then ends the loop.
				if (service.progress == 100) {
					// 下载完成
					LBApplication.STATUS = -3;
					if (service.callback != null) {
						service.callback.dispatchMessage(-3);
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 下载失败：停在暂停状态，可点继续下载重试
			if (LBApplication.STATUS == -1) {
				LBApplication.STATUS = -2;
				service.mHandler.sendEmptyMessage(-2);
				service.notifyHandler.sendEmptyMessage(-2);
			}
		} finally{
			try {
				if (is != null) {
					is.close();
				}
				if (raf != null) {
					raf.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
