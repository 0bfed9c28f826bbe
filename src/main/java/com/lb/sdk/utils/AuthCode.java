package com.lb.sdk.utils;

import android.util.Base64;

/**
 * 应用密钥与密码加密
 */
public class AuthCode {

    /** 游戏的应用密钥：登录签名与网页参数的签名都用它 */
    public static String appkey = "YOUR_APP_KEY";

    /**
     * 以appkey为密钥加密密码：10位有效期(0为不过期) + 16位md5校验 + 原文，RC4加密后Base64(无填充)，至少36位
     */
    public static String authCode(String string) {
        try {
            String key = Md5Util.md5(appkey);
            String keya = Md5Util.md5(key.substring(0, 16));
            String keyb = Md5Util.md5(key.substring(16, 32));
            byte[] cryptkey = (keya + Md5Util.md5(keya)).getBytes("UTF-8");
            byte[] data = ("0000000000" + Md5Util.md5(string + keyb).substring(0, 16) + string).getBytes("UTF-8");
            int[] box = new int[256];
            for (int i = 0; i < 256; i++) {
                box[i] = i;
            }
            for (int i = 0, j = 0; i < 256; i++) {
                j = (j + box[i] + cryptkey[i % cryptkey.length]) % 256;
                int tmp = box[i];
                box[i] = box[j];
                box[j] = tmp;
            }
            for (int a = 0, j = 0, i = 0; i < data.length; i++) {
                a = (a + 1) % 256;
                j = (j + box[a]) % 256;
                int tmp = box[a];
                box[a] = box[j];
                box[j] = tmp;
                data[i] = (byte) (data[i] ^ box[(box[a] + box[j]) % 256]);
            }
            return Base64.encodeToString(data, Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
