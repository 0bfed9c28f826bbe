package com.privoto.join.sdk.tools;

import android.content.Context;

import com.lb.sdk.utils.AppUtil;

/**
 * 当前应用的版本号与版本名
 */
public class UpdateUtil {

    public static int getVersion(Context context) {
        return AppUtil.getVersion(context);
    }

    public static String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }
}
