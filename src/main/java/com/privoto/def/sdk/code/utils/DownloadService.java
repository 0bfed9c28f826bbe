/*
 * Runs an update download as a bound service and mirrors its progress in a custom ongoing
 * notification. getDownloaderInfo either prepares the target file through DownloadTask on the
 * shared thread pool or, when a DownloadInfo already exists, calls the starter directly;
 * startDownload then queues RangeDownloadTask. Progress and file size live in package-visible
 * fields that those tasks and DownloadHandler read and write. showNotify, DownloadHandler and
 * showFinishNotify all draw into the same notification id. Tapping the notification sends a
 * broadcast with action TAG. The DownloadReceiver registered in onCreate handles it until
 * onDestroy unregisters it.
 */
package com.privoto.def.sdk.code.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.lb.sdk.LBApplication;
import com.lb.sdk.utils.AppUtil;
import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.ThreadPoolManager;
import com.privoto.def.sdk.code.model.DownloadInfo;

/**
 * 下载升级Service
 */
@SuppressLint({"HandlerLeak", "SdCardPath", "InlinedApi", "NewApi"})
public class DownloadService extends Service {

	// Used as the broadcast action by both the notification PendingIntents and the receiver's
	// filter.
	static final String TAG = DownloadService.class.getSimpleName();


	Context mContext;
	DownloadBinder binder;
	Handler mHandler;
	Handler notifyHandler;

	NotificationManager mNotificationManager;//notification管理器
	Notification mNotification;//notification对象
	String downloadUrl;
	// Static, so it outlives a single service instance; once it is set, later getDownloaderInfo
	// calls skip file preparation.
	static DownloadInfo currentInfo;
	// A percentage from 0 to 100; DownloadHandler treats 100 as finished.
	int progress = 0;
	int fileSize = 0;
	int lastRate = 0;

	RemoteViews contentview;

	private DownloadReceiver receiver;

	MessageDispatcher callback;

	// Every notify and cancel here and in DownloadHandler uses this id, so each update replaces
	// the previous notification.
	static final int NOTIFY_ID = 200;
	private NotificationCompat.Builder mBuilder;

	public DownloadService() {
		// A Service is itself a Context; the handler is created here, before onCreate, so it
		// exists as soon as the instance does.
		mContext = this;
		mHandler = new DownloadHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// onBind returns this binder, and onCreate always runs before a bind is delivered.
		binder = new DownloadBinder(this);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		initNotifyView();
		initButtonReceiver();
	}

	/**
	 * 取消通知
	 */
	final void cancelNotification() {
		if (mNotificationManager != null) {
			mNotificationManager.cancel(NOTIFY_ID);
		}
	}

	/**
	 * 初始化下载器
	 */
	private void init(DownloadStarter callback) {
		ThreadPoolManager.getInstance()
				.addTask(new DownloadTask(this, callback));
	}

	/**
	 * 初始化通知栏按钮广播接收者
	 */
	private void initButtonReceiver() {
		receiver = new DownloadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(TAG);
		// Registered through the service context; killReceiver unregisters this same object in
		// onDestroy.
		mContext.registerReceiver(receiver, filter);
	}

	private void initNotifyView() {
		mBuilder = new NotificationCompat.Builder(mContext);
		// Ongoing and not auto-cancelled, so the user cannot swipe it away while the download
		// runs; priority 0 is the default level.
		mBuilder.setTicker("正在下载中").setPriority(0).setOngoing(true).setAutoCancel(false)
				.setSmallIcon(AppUtil.getApplicationIcon(mContext))
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), AppUtil.getApplicationIcon(mContext)));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		killReceiver();
	}

	private void killReceiver() {
		if (receiver != null) {
			try {
				// Throws if the receiver is not registered; the catch lets onDestroy finish.
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 完成
	 */
	final void showFinishNotify() {
		// Builds a fresh layout in the completed state instead of reusing the progress view: the
		// text row is visible with the finished label, and the bar is full but hidden.
		contentview = new RemoteViews(mContext.getPackageName(),
				MResource.getIdByName(mContext, "layout", "default_lb_download_progress"));
		contentview.setImageViewResource(MResource.getIdByName(
				mContext, "id", "lb_update_icon"), AppUtil.getApplicationIcon(mContext));
		contentview.setTextViewText(MResource.getIdByName(mContext, "id",
				"lb_icon_text"), AppUtil.getAppName(mContext));

		contentview.setTextViewText(MResource.getIdByName(mContext, "id",
				"lb_pause_update"), "已完成，");
		contentview.setTextViewText(MResource.getIdByName(mContext, "id",
				"lb_go_update"), "点击安装");
		contentview.setTextViewText(MResource.getIdByName(mContext, "id",
				"lb_update_percent"), "100%");
		contentview.setProgressBar(MResource.getIdByName(mContext, "id",
				"lb_progressBar_notify"), 100, 100, false);

		contentview.setViewVisibility(MResource.getIdByName(mContext, "id",
				"lb_text_content_layout"), View.VISIBLE);

		contentview.setViewVisibility(MResource.getIdByName(mContext, "id",
				"lb_progressBar_notify"), View.GONE);

		mNotification = mBuilder.build();
		// Assigning the field replaces every flag the builder set with ONGOING_EVENT alone.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotification.contentView = contentview;
		Intent intent = new Intent(TAG);
		// The request code is the current LBApplication.STATUS value. FLAG_UPDATE_CURRENT updates
		// the extras of a matching existing PendingIntent instead of creating a new one.
		PendingIntent contentIntent = PendingIntent.getBroadcast(
				mContext, LBApplication.STATUS, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = contentIntent;
		mNotificationManager.cancel(NOTIFY_ID);
		mNotificationManager.notify(NOTIFY_ID, mNotification);

	}

	/**
	 * 进度条
	 */
	final void showNotify() {
		// Once a notification exists, only its percentage and bar are updated. The first call
		// builds the whole layout and the notification itself.
		if (mNotification != null) {

			contentview = mNotification.contentView;
			contentview.setTextViewText(MResource.getIdByName(mContext, "id",
					"lb_update_percent"), progress + "%");
			contentview.setProgressBar(MResource.getIdByName(mContext, "id",
					"lb_progressBar_notify"), 100, progress, false);
		} else {
			contentview = new RemoteViews(mContext.getPackageName(),
					MResource
							.getIdByName(
									mContext,
									"layout",
									"default_lb_download_progress"));
			contentview.setImageViewResource(MResource.getIdByName(
					mContext, "id", "lb_update_icon"), AppUtil.getApplicationIcon(mContext));
			contentview.setTextViewText(MResource.getIdByName(mContext, "id",
					"lb_icon_text"), AppUtil.getAppName(mContext));

			contentview.setTextViewText(MResource.getIdByName(mContext, "id",
					"lb_update_percent"), progress + "%");


			contentview.setProgressBar(MResource.getIdByName(mContext, "id",
					"lb_progressBar_notify"), 100, progress, false);

			PendingIntent contentIntent = PendingIntent.getBroadcast(
					mContext, LBApplication.STATUS, new Intent(TAG),
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Tapping the lb_download_progress_layout view sends the TAG broadcast that
			// DownloadReceiver handles.
			contentview.setOnClickPendingIntent(MResource.getIdByName(mContext, "id", "lb_download_progress_layout"),
					contentIntent);

			mNotification = mBuilder.build();
			mNotification.flags = Notification.FLAG_ONGOING_EVENT;
			mNotification.contentView = contentview;

		}

		// Reposted under NOTIFY_ID on each call so the new progress appears.
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	/**
	 * 启动下载
	 */
	final void startDownload() {
		// Queued on the shared pool, so the transfer runs off the calling thread.
		ThreadPoolManager.getInstance().addTask(new RangeDownloadTask(this));
	}

	public void getDownloaderInfo(DownloadStarter callback) {
		// Preparation runs only while no DownloadInfo exists; DownloadTask sets one and then calls
		// this same starter.
		if (currentInfo == null) {
			this.init(callback);
		} else {
			callback.startDownload();
		}
	}
}
