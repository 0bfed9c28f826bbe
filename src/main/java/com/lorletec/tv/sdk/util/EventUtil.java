package com.lorletec.tv.sdk.util;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class EventUtil {
	/**
	 * Json为双字节船报键盘鼠标统一事件
	 * 
	 * @param value
	 * @param action
	 *            0放下，1唤起
	 * @return
	 */
	public static String toJsonEvent(int value, int action) {
		// An int value cannot make put throw, so both keys are always present.
		JSONObject json = new JSONObject();
		try {
			json.put("Value", value);
			json.put("Action", action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Json为双字节船报键盘鼠标统一事件
	 * 
	 * @param value
	 * @param action
	 *            0放下，1唤起
	 * @return
	 */
	public static String toJsonEvent(float value, int action) {
		JSONObject json = new JSONObject();
		try {
			// A NaN or infinite value makes put throw before Action is added, and "{}" is
			// returned.
			json.put("Value", value);
			json.put("Action", action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Json为双字节船报键盘鼠标统一事件
	 * 
	 * @param x
	 * @param y
	 * @param action
	 *            0放下，1唤起
	 * @return
	 */
	public static String toJsonEvent(float x, float y, int action) {
		JSONObject json = new JSONObject();
		try {
			json.put("x", x);
			json.put("y", y);
			json.put("Action", action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 根据业务构造滑屏上MotionEvent
	 * 
	 * @param action
	 *            DOWN-0,MOVE-2,UP-1.
	 * @param x
	 * @param y
	 * @return
	 */
	public static MotionEvent createEvent(int action, float x, float y) {
		long downTime = SystemClock.uptimeMillis();
		// The event time is 20 ms after the down time, e.g. down at 1000 gives 1020.
		long eventTime = SystemClock.uptimeMillis() + 20;
		int metaState = 0;
		// Each obtained event comes from a pool and should be recycled by the caller when done.
		return MotionEvent.obtain(downTime, eventTime, action, x, y, metaState);
	}
}
