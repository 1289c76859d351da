/*
 * Checks ParseLRC.parser on LRC text: each [mm:ss.xx] tag becomes a time in milliseconds, and
 * getInfos maps those times to the line's text in time order.
 */
package com.valberex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class ParseLRCTest {

	private static HashMap<Long, String> parse(String lrc) {
		return ParseLRC.parser(lrc).getInfos();
	}

	@Test
	public void severalTagsOnOneLineShareItsText() {
		// Fractions are decimal seconds: 00:01.50 gives 1500, 01:02.5 gives 62500, and 00:03.007
		// gives 3007.
		HashMap<Long, String> infos = parse("[00:01.50][01:02.5][00:03.007]副歌");
		assertEquals("副歌", infos.get(1500L));
		assertEquals("副歌", infos.get(62500L));
		assertEquals("副歌", infos.get(3007L));
	}

	@Test
	public void linesWithoutTimeTagAreSkipped() {
		HashMap<Long, String> infos = parse("[ti:歌名]\n没有标签\n[00:02]有标签\n");
		assertEquals(1, infos.size());
		assertEquals("有标签", infos.get(2000L));
		assertFalse(infos.containsValue("没有标签"));
	}

	@Test
	public void minutesOver59AreKept() {
		// 100 minutes and 10.12 seconds is 6,000,000 + 10,120 = 6010120 ms.
		assertEquals("长歌", parse("[100:10.12]长歌").get(6010120L));
	}

	@Test
	public void linesComeOutSortedByTime() {
		HashMap<Long, String> infos = parse("[00:09]c\r\n[00:01][00:20]a\r\n[00:05]b");
		assertEquals(Arrays.asList(1000L, 5000L, 9000L, 20000L), new ArrayList<Long>(infos.keySet()));
	}
}
