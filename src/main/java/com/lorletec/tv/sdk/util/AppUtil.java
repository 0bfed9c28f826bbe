/*
 * Static helpers for the SDK. They sort the game channel into TV or not, check login, start the
 * native server on the device IP, format prices, show a no-network dialog, queue an update APK
 * with DownloadManager and catch the Back key. Most of them reach shared state through SDKManager:
 * the current activity, contacts, the TV flag, the list of tracked activities and the download
 * IDs. SDKManager therefore has to be set up before they are called.
 */
package com.lorletec.tv.sdk.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;

import com.lorletec.tv.sdk.account.Account;
import com.lorletec.tv.sdk.account.GameRecommendDialog;
import com.lorletec.tv.sdk.config.DWBConfigInfo;
import com.lorletec.tv.sdk.config.HostInfo;
import com.lorletec.tv.sdk.core.NativeHelper;
import com.lorletec.tv.sdk.core.manager.SDKManager;

import java.text.DecimalFormat;

public class AppUtil {

	/**
	 * Only the first letter of the channel counts: "Tbox" gives true, "p01" gives false, "X1"
	 * throws, and a null or empty channel gives false.
	 */
	public static boolean isTVBox(DWBConfigInfo info) {
		if (!TextUtils.isEmpty(info.dwb_game_channel)) {
			char c = info.dwb_game_channel.charAt(0);
			if (c == 'T' || c == 't') {
				return true;
			} else if ((c == 'P' || c == 'p')) {
				return false;
			} else {
				throw new RuntimeException("dwb_game_channel metaValue is error");
			}
		}
		return false;
	}

	public static boolean isLogin(Account account) {
		return account != null && !TextUtils.isEmpty(account.accessToken);
	}

	public static void setServerInfo() {
		NativeHelper.setServerInfo();
	}

	/**
	 * 启动服务器
	 * 
	 * @param context
	 * @return 返回启动成功的端口号
	 */
	public static int startServer(Context context, HostInfo hostInfo) {
		String ip = NetworkUtil.getIP(context);
		// The current IP is cleared first, so when no IP is found it stays null and -100 is
		// returned without touching the native server.
		SDKManager.get().getContacts().setCurrentIP(null);
		if (TextUtils.isEmpty(ip)) {
			return -100;
		}
		int canConnectCount = SDKManager.get().getContacts().getConfigInfo().dwb_connect_count;
		// The connection count is clamped to the range 1 to 10: a configured 25 becomes 10, and 0
		// or a negative value becomes 1.
		if (canConnectCount > 10) {
			canConnectCount = 10;
		} else if (canConnectCount < 1) {
			canConnectCount = 1;
		}
		int ipport = NativeHelper.startServer(ip, canConnectCount);

		// A failure is only logged; the IP is still recorded and the result, possibly below 1,
		// goes back to the caller, who must check it.
		if (ipport < 1) {
			DWBLOG.e("start server error.");
		}
		SDKManager.get().getContacts().setCurrentIP(ip);

		return ipport;
	}

	public static String decodeBase64(String base64) {
		// Base64.decode throws IllegalArgumentException on malformed input, and the bytes are
		// turned into text with the platform default charset.
		return new String(Base64.decode(base64.getBytes(), Base64.DEFAULT));
	}

	public static void noIpTip() {

		Dialog dialog = new AlertDialog.Builder(SDKManager.getInstance().getActivity())
				.setMessage("您当前网络不可用，是否去设置？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						// Above API level 10 the Wi-Fi settings action is used; older systems open
						// the settings app's WirelessSettings class by name.
						if (android.os.Build.VERSION.SDK_INT > 10) {
							intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
						} else {
							intent = new Intent();
							intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
						}
						SDKManager.getInstance().getActivity().startActivity(intent);
						dialog.dismiss();
						// Both buttons end by calling SDKManager exit, so the dialog always leads
						// to leaving the SDK flow.
						SDKManager.getInstance().exit();

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SDKManager.getInstance().exit();

					}
				}).create();
		dialog.show();
		// Outside touches are ignored and the key listener below swallows Back, so only the two
		// buttons can close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					return true;
				} else
					return false;
			}
		});
	}

	/**
	 * The amount is in cents: 1234 becomes "12.34" and 5 becomes "0.05", because the pattern
	 * always keeps two decimals.
	 */
	public static String prasePrice(int money) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00"); // 构造方法的字符格式这里如果小数不足2位,会以0补足.
		return decimalFormat.format(money / 100f);
	}

	public static void unRegistBroadcastReceiver(Context context,
			BroadcastReceiver broadcastReceiver) {
		// A null context does nothing; an exception from unregistering, such as for a receiver
		// never registered, is caught and printed.
		if (context != null)
			try {
				context.unregisterReceiver(broadcastReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * 下载apk
	 * 
	 * @param activity
	 * @param apkUrl
	 * @param appkey
	 */
	@SuppressLint("NewApi")
	public static void downloadAPK(Context activity, String apkUrl, String appkey) {
		// Only URLs ending in lowercase ".apk" are queued; any other URL, including one ending in
		// ".APK", does nothing.
		if (!TextUtils.isEmpty(apkUrl) && apkUrl.endsWith(".apk")) {

			DownloadManager dManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(apkUrl);
			DownloadManager.Request request = new DownloadManager.Request(uri);

			// 非TV设备只允许使用wifi下载
			if (!SDKManager.getInstance().isTV()) {
				// Devices that are not TVs only download over Wi-Fi.
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			}

			// 保存到公共下载目录
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appkey + "_2.6.13.apk");

			// 下载时通知栏显示
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			request.setMimeType("application/vnd.android.package-archive");
			request.allowScanningByMediaScanner();
			request.setVisibleInDownloadsUi(true);
			// 将下载请求加入下载队列，加入下载队列后会给下载请求分配一个下载ID
			long downloadId = dManager.enqueue(request);
			// The enqueue ID is handed to SDKManager so it can track the download.
			SDKManager.getInstance().addDownloadTaskIds(downloadId);

		}
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		System.out.println("2.6.13");
	}

	public static boolean doubleBackClick(KeyEvent event) {
		
		// Only a Back key-down on a non-TV device with exactly one tracked activity shows the bind
		// dialog and consumes the event; every other case returns false so the caller handles the
		// key as usual.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!SDKManager.get().isTV()) {
				if (SDKManager.get().getNewLifeCyrcleManager().getActivityNames().size()==1) {
					GameRecommendDialog.showBindDialog(SDKManager.get().getActivity());
					return true;
				}
			}
		}
		return false;
	}
}
