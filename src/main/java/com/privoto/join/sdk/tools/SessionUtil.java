/*
 * Measures how long the app stays in the foreground, in seconds, and uploads stored durations to
 * the server. stopSession saves the elapsed time and the logout time in shared preferences, and a
 * later startSession compares the time away with the threshold. Past that threshold,
 * commitSessionTime sends the saved values through GetDataImpl on a pool thread and the clock
 * restarts.
 */
package com.privoto.join.sdk.tools;

import android.app.Activity;

import com.lb.sdk.LBSDK;
import com.lb.sdk.utils.JsonUtil;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.SPUtils;
import com.lb.sdk.utils.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 前后台会话管理 单例 当应用活动时调用startSession()，当应用不活动时调用stopSession() session算法如下
 * 切换后台时 保存切换后台时当前时间戳A 切换至前台时 获取前台时当前时间戳B 判断 B-A - ContinueMillis
 * 如果该值不大于0，则是同一session 否则为新session，session时间戳改为B
 */
public class SessionUtil {
	/**
	 * start_time and end_time are epoch seconds.
	 */
	private long start_time = 0;
	private long end_time = 0;
	/**
	 * Measured from start_time, which a short break does not reset, so it includes the time away;
	 * e.g. start 1000, stop 1100, return 1200, stop 1500 gives 500.
	 */
	private long session_time = 0;
	/**
	 * Compared against seconds despite its name, so 300 allows five minutes away.
	 */
	private long sessionContinueMillis = 300;// 不超过这个秒数（前后台切换），算作同一session；
	private static SessionUtil instance = null;
	private boolean isContinue = true;
	private boolean isFirstStart = true;

	private SessionUtil() {
	};

	public static SessionUtil getInstance() {
		if (instance == null) {
			instance = new SessionUtil();
		}
		return instance;
	}

	/**
	 * 初始化应用并调用起始会话
	 * 
	 */
	public void startSession(final Activity act, final int gameId,
			final int appId, final String agent) {
		Logger.msg(act, "----startSession----");
		if (isLeft) {
			long intervalTime = System.currentTimeMillis() / 1000 - end_time;
			Logger.msg(act, "intervalTime:" + intervalTime);
			// E.g. left at 1000 and back at 1200 gives 200, still the same session; back at 1400
			// gives 400, so the saved time is committed and the clock restarts at 1400.
			if (intervalTime <= sessionContinueMillis) {
				isContinue = true;
			} else {
				isContinue = false;
				Logger.msg(act, "将当前使用时长提交到服务器：" + session_time);
				commitSessionTime(act, gameId, appId, agent);
				start_time = System.currentTimeMillis() / 1000;
				isContinue = true;
			}
		} else {
			// Before any leave, start_time is set only on the first call, so repeated starts keep
			// the original time.
			if (isFirstStart) {
				start_time = System.currentTimeMillis() / 1000;
				isFirstStart = false;
			}
			Logger.msg(act, "start_time:" + start_time);
		}
	}

	/**
	 * 调用结束会话
	 * 
	 */
	public void stopSession(Activity act) {
		Logger.msg(act, "----stopSession----");
		isLeft = true;
		end_time = System.currentTimeMillis() / 1000;
		session_time = end_time - start_time;
		Logger.msg(act, "end_time:" + end_time);
		Logger.msg(act, "session_time:" + session_time);
		if (isContinue) {
			Logger.msg(act, "将使用时长保存到本地：" + session_time);
			SPUtils.put(act, "session_time", Long.valueOf(session_time));
			SPUtils.put(act, "logout_time",
					Long.valueOf(System.currentTimeMillis() / 1000));
		}
	}

	/**
	 * Set by stopSession and cleared only by setNotLeave, so until then each startSession measures
	 * from the last stop.
	 */
	private boolean isLeft = false;

	public void setNotLeave() {
		isLeft = false;
	}

	/**
	 * 设置起始本次会话与上次会话的时间差 大于则认为是新的会话 否则是同一会话 单位秒
	 * 
	 */
	public void setSessionContinueMillis(long sessionContinueTimeMillis) {
		sessionContinueMillis = sessionContinueTimeMillis;
	}

	/**
	 * 提交应用使用时长
	 * 
	 */
	public void commitSessionTime(final Activity act, final int gameId,
			final int appId, final String agent) {
		try {
			// Values go through String.valueOf before parsing, so a stored Long or Integer both
			// read back as long, with 0 passed as the default.
			final long sp_session_time = Long.parseLong(String.valueOf(SPUtils
					.get(act, "session_time", Long.valueOf(0))));
			final long logout_time = Long.parseLong(String.valueOf(SPUtils.get(
					act, "logout_time", Long.valueOf(0))));
			final String session_username = (String) SPUtils.get(act,
					"session_username", "");
			Logger.msg(act, "sp_session_time:" + sp_session_time
					+ " logout_time:" + logout_time + " session_username:"
					+ session_username);
			// Uploads only when both times are non-zero and a username has been saved under
			// session_username.
			if (sp_session_time != 0 && logout_time != 0
					&& !"".equals(session_username)) {
				// The request blocks until the reply arrives, so it runs on a pool thread; the
				// device, imei and deviceinfo fields come from the JSON stored under device.
				LBSDK.getInstance().runOnMainThread(new Runnable() {
					public void run() {
						ThreadPoolManager.getInstance().addTask(new Runnable() {
							public void run() {
								Map<String, Object> dataMap = new HashMap<String, Object>();
								Map<String, Object> dm = JsonUtil
										.jsonToMap((String) SPUtils.get(act,
												"device", ""));
								dataMap.put("username", session_username);
								dataMap.put("sessiontime",
										Long.valueOf(sp_session_time));
								dataMap.put("logouttime",
										Long.valueOf(logout_time));
								dataMap.put("device", dm.get("device"));
								dataMap.put("gameid", Integer.valueOf(gameId));
								dataMap.put("appid", Integer.valueOf(appId));
								dataMap.put("imei", dm.get("imei"));
								dataMap.put("agent", agent);
								dataMap.put("deviceinfo", dm.get("deviceinfo"));
								GetDataImpl
										.getInstance(
												LBSDK.getInstance().getContext())
										.collectUserNameTime(dataMap);
								// Removing the username makes the check above fail until one is
								// saved again, so the same stored time is not sent twice.
								SPUtils.remove(act, "session_username");
								Logger.msg(act,
										"满足提交session条件，提交信息并清空session_username");
							}
						});
					}
				});
			}
		} catch (Exception e) {
			Logger.msg(act, "提交上一次应用使用时长出现异常：" + e.getMessage());
			e.printStackTrace();
		}
	}
}
