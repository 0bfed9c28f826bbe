package com.lorletec.tv.sdk.config;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorletec.tv.sdk.util.DeviceInfoUtil;

/**
 * 本机信息，启动局域网服务时告知手机端
 */
public class HostInfo {

    public String imei;
    public String brand;
    public String model;
    public String version;
    public String totalmemory;
    public String availablememory;

    public HostInfo(Context context) {
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            imei = null;
        }
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceInfoUtil.getUniquePsuedoID();
        }
        brand = Build.BRAND;
        model = Build.MODEL;
        version = Build.VERSION.RELEASE;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        totalmemory = String.valueOf(memoryInfo.totalMem);
        availablememory = String.valueOf(memoryInfo.availMem);
    }
}
