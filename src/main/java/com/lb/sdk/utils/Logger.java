package com.lb.sdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * 日志
 */
public class Logger {

    private static final String TAG = "LBSDK";

    public static void msg(Context context, String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void debug(Context context, String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
