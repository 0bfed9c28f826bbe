package com.privoto.join.sdk.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lb.sdk.utils.AppUtil;

import java.security.MessageDigest;

/**
 * 安装包信息：包名、签名MD5
 */
public class ApkUtils {

    public static String getPackageName(Context context) {
        return AppUtil.getPackageName(context);
    }

    /**
     * 应用签名证书的MD5（32位小写十六进制），取不到签名时返回""
     */
    @SuppressWarnings("deprecation")
    public static String getSingMD5(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] hash = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
