/*
 * One shared, eagerly created converter that turns each Chinese character of a string into
 * lowercase toneless pinyin and passes every other character through unchanged.
 */
package com.valberex.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、无声调，多音字取第一个读音）；字母、数字等非汉字原样保留
 */
public class CharacterParser {

	private static final CharacterParser instance = new CharacterParser();

	/**
	 * Built once in the constructor and reused on every call; WITH_V writes the vowel ü as the
	 * letter v.
	 */
	private final HanyuPinyinOutputFormat format;

	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * 把一个词转成拼音，如 "张三ab1" 为 "zhangsanab1"
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		// chs must not be null; an empty string gives an empty result.
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				// Returns null for characters that have no pinyin, such as letters and digits,
				// which then fall to the else branch and are kept as they are.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				sb.append(pinyin[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
