package com.privoto.def.sdk.code;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.privoto.def.sdk.code.model.AccountInfo;
import com.privoto.def.sdk.code.model.DeviceInfo;

/**
 * 应用内服务，保存本次会话的登录状态、设备与游戏参数
 */
public class LBAppService extends Service {

	/**
	 * 是否已登录
	 */
	public static boolean isLogin = false;

	/**
	 * SDK首次登录（可自动登录）
	 */
	public static boolean isFirstLogin = true;

	/**
	 * 当前登录的用户
	 */
	public static AccountInfo userinfo;

	/**
	 * 设备信息
	 */
	public static DeviceInfo deviceInfo;

	public static String appid;

	public static String gameid;

	public static String agentid;

	/**
	 * 启动应用内服务
	 */
	public static void startService(Activity activity) {
		activity.startService(new Intent(activity, LBAppService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
