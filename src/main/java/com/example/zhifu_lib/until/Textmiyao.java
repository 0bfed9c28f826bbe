package com.example.zhifu_lib.until;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把两把密钥写入密钥文件（一行一把：miyaoone、miyaotwo），供 Enc.javaenc 读取
 */
public class Textmiyao {

    public static void writeTxtToFile(String miyaoone, String miyaotwo, String dirPath, String fileName) {
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
                out.write((miyaoone + "\n" + miyaotwo + "\n").getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
