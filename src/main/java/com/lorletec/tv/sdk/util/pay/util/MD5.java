package com.lorletec.tv.sdk.util.pay.util;

import com.lb.sdk.utils.Md5Util;

/**
 * MD5，32位小写十六进制
 */
public class MD5 {

    public static String md5(String text) {
        return Md5Util.md5(text);
    }
}
