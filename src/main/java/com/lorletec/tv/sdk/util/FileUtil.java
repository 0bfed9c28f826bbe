/*
 * Builds paths under the "dwb/sdk" folder on external storage. Only createQrBgFile creates a
 * directory, "qr_bg", on the way, and none of these methods creates the returned file itself.
 */
package com.lorletec.tv.sdk.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {
	public static File getParentPath() {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dwb/sdk/");
	}

	public static File createQrBgFile(String fileName) {
		File file = new File(getParentPath().getAbsolutePath() + "/qr_bg/");
		file.mkdirs();
		return new File(file.getAbsolutePath(), fileName);
	}

	/**
	 * 加载日志配置文件
	 * 
	 * @return
	 */
	public static File loadLogProperty() {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dwb/sdk/log.property");
	}
}
