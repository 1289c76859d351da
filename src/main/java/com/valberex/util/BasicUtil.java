package com.valberex.util;

import android.os.Environment;

/**
 * 基础工具
 */
public class BasicUtil {

	/**
	 * SD 卡根目录，下载的 apk 与歌曲保存在其下
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
