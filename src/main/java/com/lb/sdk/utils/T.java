/*
 * Shows Toast messages, always posting them through LBSDK's main-thread runner so callers on any
 * thread can use it. showLong and showShort first refresh the shared isShow flag from the SDK's
 * "debug" parameter and add a fixed bracketed prefix. showAlwaysLong checks the flag without
 * refreshing it, and the NoTitle variants skip both the flag and the prefix.
 */
package com.lb.sdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.SDKParams;

/**
 * Toast统一管理类
 *
 */
public class T {
	
	private T() {
		// Throws so the class is only used through its static methods.
		throw new UnsupportedOperationException("T cannot be instantiated");
	}
	
	/**
	 * Shared static that stays true until init reads the parameter. showAlwaysLong sees whatever
	 * value the last init left.
	 */
	public static boolean isShow = true;
	
	private static void init(Context context) {
		//当时是否为调试模式，是的话则显示Toast
		SDKParams sdkParams = LBSDK.getInstance().getSDKParams();
		// A missing "debug" key counts as true, so toasts show unless debug is explicitly false.
		isShow = sdkParams.getBoolean("debug") == null ? true : sdkParams.getBoolean("debug");
	}

	/**
	 * 长时间显示Toast信息
	 * @param message
	 */
	public static void showAlwaysLong(Context context, CharSequence message) {
		if (isShow)
			showAlwaysLongNoTitle(context, "【星游】"+message);
	}
	
	/**
	 * 长时间显示Toast信息(无header)
	 */
	public static void showAlwaysLongNoTitle(final Context context, final CharSequence message) {
		LBSDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

    /**
	 * 短时间显示Toast信息(无header)
	 *
	 * @param message
	 */
	public static void showAlwaysShortNoTitle(final Context context, final CharSequence message) {
		LBSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 长时间显示Toast信息
	 * @param message
	 */
	public static void showLong(final Context context, final CharSequence message) {
		init(context);
		if (isShow) {
			LBSDK.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					// String.valueOf turns a null message into the text "null".
					Toast.makeText(context, "【星游】"+String.valueOf(message), Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * 短时间显示Toast信息
	 * @param message
	 */
	public static void showShort(final Context context, final CharSequence message) {
		init(context);
		if (isShow) {
			LBSDK.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(context, "【星游】"+String.valueOf(message), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
}
