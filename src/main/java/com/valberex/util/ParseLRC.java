/*
 * Turns LRC text into a time-ordered map from milliseconds to lyric text. Each line's leading run
 * of time tags goes through toMillis, and every tag on that line maps to the same text. Entries
 * are first gathered in a HashMap, then copied in sorted key order into the LinkedHashMap that
 * LrcBean keeps.
 */
package com.valberex.util;

import com.valberex.bean.LrcBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LRC 歌词解析<br>
 * 每行开头可有多个时间标签 [mm:ss]、[mm:ss.xx] 或 [mm:ss.xxx]，分钟可超过 59；
 * 没有时间标签的行（含 [ti:] 等信息标签）跳过。结果按时间先后排列，单位毫秒。
 */
public class ParseLRC {

	private static final String TAG = "ParseLRC";

	private static final Pattern TIME_TAG = Pattern
			.compile("\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

	/**
	 * @return 解析结果；时间数值无法解析时返回 null
	 */
	public static LrcBean parser(String lrcText) {
		HashMap<Long, String> lines = new HashMap<Long, String>();
		try {
			for (String line : lrcText.split("\r\n|\r|\n")) {
				line = line.trim();
				Matcher m = TIME_TAG.matcher(line);
				ArrayList<Long> times = new ArrayList<Long>();
				int end = 0;
				// 行首连续的时间标签共用标签后面的歌词
				while (m.find() && m.start() == end) {
					times.add(toMillis(m.group(1), m.group(2), m.group(3)));
					end = m.end();
				}
				String text = line.substring(end).trim();
				for (Long time : times) {
					// A later line with the same time replaces the earlier text.
					lines.put(time, text);
				}
			}
		} catch (NumberFormatException e) {
			Logger.print(TAG, "歌词时间无法解析：" + e.getMessage());
			return null;
		}

		ArrayList<Long> times = new ArrayList<Long>(lines.keySet());
		Collections.sort(times);
		LinkedHashMap<Long, String> infos = new LinkedHashMap<Long, String>();
		for (Long time : times) {
			infos.put(time, lines.get(time));
		}
		LrcBean bean = new LrcBean();
		bean.setInfos(infos);
		return bean;
	}

	/**
	 * 小数部分按位数折算：1 位为十分之一秒，2 位为百分之一秒，3 位为毫秒
	 */
	private static long toMillis(String min, String sec, String fraction) {
		long millis = Long.parseLong(min) * 60000L + Long.parseLong(sec) * 1000L;
		if (fraction != null) {
			long f = Long.parseLong(fraction);
			// Pads to milliseconds, so .5 gives 500, .05 gives 50 and .050 gives 50; [01:02.34]
			// becomes 60000 + 2000 + 340 = 62340. A minutes value too large for a long throws
			// NumberFormatException, and parser then returns null.
			for (int i = fraction.length(); i < 3; i++) {
				f *= 10;
			}
			millis += f;
		}
		return millis;
	}
}
