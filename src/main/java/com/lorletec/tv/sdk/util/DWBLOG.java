/*
 * Gates logging: messages go to Logcat only when the host app's BuildConfig.DEBUG is true or the
 * log property file on external storage sets DEBUG to true. Both flags load lazily on the first e
 * or w call made after SDKManager reports it has initialised. Messages logged before that point
 * are dropped.
 */
package com.lorletec.tv.sdk.util;

import android.util.Log;

import com.lorletec.tv.sdk.core.manager.SDKManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class DWBLOG {

	// 编译配置是否允许输出日志
	private static boolean BUILD_DEBUG = false;

	// 自定义日志配置是否允许输出日志
	private static boolean CUSTOM_DEBUG = false;

	private static boolean init = false;

	private static String TAG = "DWB";

	public static void e(String msg) {
		init();
		if (BUILD_DEBUG || CUSTOM_DEBUG) {
			Log.e(TAG, msg);
		}
	}

	public static void w(String msg) {
		init();
		if (BUILD_DEBUG || CUSTOM_DEBUG) {
			Log.w(TAG, msg);
		}
	}

	private static void init() {
		// The flag is set before the reflection, so a failed lookup is never retried; before
		// SDKManager has initialised, this check simply repeats on later calls.
		if (!init && SDKManager.hasInited()) {
			try {
				init = true;// 只允许加载到反射到一次
				String packageName = SDKManager.getInstance().getActivity().getPackageName();
				// BuildConfig is looked up by the current activity's package name; if that class
				// or its DEBUG field is missing, the catch leaves BUILD_DEBUG false.
				Class<?> cls = Class.forName(packageName + ".BuildConfig");
				if (cls != null)
					BUILD_DEBUG = cls.getField("DEBUG").getBoolean(null);
			} catch (Exception e) {
				Log.e(TAG, "DWB_SDK not find BuildConfig.");
			}
			CUSTOM_DEBUG = loadCustomProp();
		}
	}

	private static boolean loadCustomProp() {
		boolean customDebug = false;
		File f = FileUtil.loadLogProperty();
		Properties pps = new Properties();
		try (FileInputStream in = new FileInputStream(f)) {
			pps.load(in);
			String sCustomDebug = pps.getProperty("DEBUG");
			// parseBoolean is true only for "true", ignoring case; a missing key yields null and
			// therefore false.
			customDebug = Boolean.parseBoolean(sCustomDebug);
		} catch (IOException e) {
			Log.e(TAG, "DWB_SDK not found customProperty.");
		}
		return customDebug;
	}

}
