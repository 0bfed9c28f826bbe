package com.lorletec.tv.sdk.util;

import android.text.TextUtils;

import com.lorletec.tv.sdk.util.pay.util.MD5;

import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名：参数按键名排序，去掉sign与空值，拼成k1=v1&k2=v2，末尾接上密钥，取MD5
 */
public class Sign {

    public static String sign(Map<String, String> params, String secret) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if ("sign".equals(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return MD5.md5(builder.append(secret).toString());
    }
}
