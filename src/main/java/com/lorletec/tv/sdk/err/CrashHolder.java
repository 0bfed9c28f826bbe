/*
 * Keeps a crash-reporting on/off switch in the default shared preferences and passes the work on
 * to ErrorReporter. onCreate registers this object as a preference listener and reads the enable
 * flag, with isCrashReportEnableByDefault as the default. It then either calls ErrorReporter.init
 * with the stored context or only logs. Later writes through setCrashReportEnable reach
 * onSharedPreferenceChanged, which initialises or disables ErrorReporter again. The context sits
 * in a static field that both singleton instances share, so getInstance(Context) has to run before
 * anything that reads it.
 */
package com.lorletec.tv.sdk.err;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.util.Date;

public final class CrashHolder implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	protected static final String LOG_TAG = "ACRA";

	/**
	 * SharedPreferences key for enabling/disabling ACRA.
	 */
	public static final String PREF_ENABLE_ACRA = "acra.enable";

	/**
	 * Resource keys for the crash dialog and the report e-mail.
	 */
	public static final String RES_DIALOG_ICON = "RES_DIALOG_ICON";

	public static final String RES_DIALOG_TEXT = "RES_DIALOG_TEXT";

	public static final String RES_EMAIL_TEXT = "RES_EMAIL_TEXT";

	public static final String RES_EMAIL_SUBJECT = "RES_EMAIL_SUBJECT";

	public static final String RES_DIALOG_TITLE = "RES_DIALOG_TITLE";

	public static final String RES_BUTTON_CANCEL = "RES_BUTTON_CANCEL";

	public static final String RES_BUTTON_REPORT = "RES_BUTTON_REPORT";

	public static final String RES_BUTTON_RESTART = "RES_BUTTON_RESTART";

	/**
	 * Two distinct singletons: one is created by the context overload and the other by the
	 * no-argument overload, and they are never the same object.
	 */
	private static CrashHolder sInstanceHasContext = null;
	private static CrashHolder sInstanceNoContext = null;

	/**
	 * Static, so every getInstance(Context) call replaces the context seen by both instances,
	 * including the one made without a context.
	 */
	private static Context mContext;

	public static CrashHolder getInstance(Context context) {
		if (sInstanceHasContext == null) {
			sInstanceHasContext = new CrashHolder(context);
		}
		// Assigned on every call, not only the first, so the most recent caller's context is the
		// one used by onCreate, initAcra and getACRASharedPreferences.
		mContext = context;
		return sInstanceHasContext;
	}

	public static CrashHolder getInstance() {
		if (sInstanceNoContext == null) {
			sInstanceNoContext = new CrashHolder();
		}
		return sInstanceNoContext;
	}

	private CrashHolder() {
		// Do nothing
	}

	private CrashHolder(Context context) {
		mContext = context;
	}

	/**
	 * 返回报错邮件列表
	 * 
	 * @return
	 */
	public String[] getReportEmail() {
		return new String[] {};
	}

	public Bundle getCrashResources() {
		return new Bundle();
	}

	/**
	 * Registers for preference changes and initializes ACRA if it is enabled.
	 */
	public void onCreate() {
		SharedPreferences prefs = getACRASharedPreferences();
		prefs.registerOnSharedPreferenceChangeListener(this);

		boolean enableAcra = true;
		// If the stored value is not a boolean, getBoolean throws ClassCastException; the empty
		// catch then leaves the flag at true.
		try {
			enableAcra = prefs.getBoolean(PREF_ENABLE_ACRA, isCrashReportEnableByDefault());
		} catch (Exception e) {
		}

		if (enableAcra) {
			initAcra();
		} else {
			Log.d(LOG_TAG, "ACRA is disabled for " + mContext.getPackageName() + ".");
		}
	}

	/**
	 * Initialise ACRA : catch crash and manage pending reports.
	 */
	private void initAcra() {
		Log.d(LOG_TAG, "ACRA is enabled for " + mContext.getPackageName()
				+ ",intializing...");
		ErrorReporter errorReporter = ErrorReporter.getInstance();
		errorReporter.init(mContext);
	}

	/**
	 * Output file report.
	 * 
	 * @return
	 */
	public static File getCrashReportFile() {
		// The directory lives under external storage; the result of mkdirs is ignored, so an
		// existing directory or a failed creation both fall through to building the path.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dwb/sdk/log/");
		file.mkdirs();
		// The file name is the current time in the device locale's format plus ".txt", so its
		// exact characters depend on the locale settings.
		String date = (new Date()).toLocaleString();
		return new File(file.getAbsolutePath(), date + ".txt"
						);
	}

	public void onRestart() {

	}

	public void onCrashed(Thread thread, Throwable e) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		// Changes to any other key are ignored; only the enable flag starts or stops reporting.
		if (PREF_ENABLE_ACRA.equals(key)) {
			Boolean enableAcra = true;
			try {
				enableAcra = sharedPreferences.getBoolean(key, isCrashReportEnableByDefault());
			} catch (Exception e) {
			}

			if (enableAcra) {
				initAcra();
			} else {
				// A stored false turns reporting off at once; a stored true runs initAcra again,
				// even if reporting was already on.
				ErrorReporter.getInstance().disable();
			}
		}
	}

	/**
	 * 改变错误报告是否是开启状态
	 * 
	 * @param enable
	 */
	public void setCrashReportEnable(boolean enable) {
		SharedPreferences prefs = getACRASharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREF_ENABLE_ACRA, enable);
		// commit writes synchronously, and the listener registered in onCreate can then react
		// through onSharedPreferenceChanged.
		editor.commit();
	}

	public SharedPreferences getACRASharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	/**
	 * 获取默认是否开启错误报告
	 * 
	 * @return
	 */
	public boolean isCrashReportEnableByDefault() {
		// Constant true, so a missing preference means reporting is on.
		return true;
	}

}
