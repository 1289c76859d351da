/*
 * Formats milliseconds as zero-padded minutes and seconds, dropping the leftover milliseconds
 * through integer division.
 */
package com.valberex.util;

import java.util.Locale;

/**
 * 时间格式转换
 */
public class TimeParseTool {

	/**
	 * 毫秒转为 "分:秒"，如 65000 为 "01:05"；分钟不按小时折算
	 */
	public static String MsecParseTime(int msec) {
		int totalSeconds = msec / 1000;
		return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
	}
}
