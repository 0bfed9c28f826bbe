package com.lorletec.tv.sdk.util;

import android.os.Build;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceInfoUtil {

    /**
     * 由设备的Build信息与序列号得出的伪唯一ID，无需权限，同一设备不变
     */
    @SuppressWarnings("deprecation")
    public static String getUniquePsuedoID() {
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String serial = Build.SERIAL == null ? "serial" : Build.SERIAL;
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }
}
