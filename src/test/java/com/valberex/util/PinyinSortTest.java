/*
 * Checks that CharacterParser.getSelling turns Chinese characters into pinyin while keeping
 * letters and digits, and that PinyinComparator orders FriendsBean by sort letter.
 */
package com.valberex.util;

import static org.junit.Assert.assertEquals;

import com.valberex.bean.FriendsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PinyinSortTest {

	@Test
	public void chineseBecomesPinyinWhileLettersAndDigitsStay() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("zhangsan", parser.getSelling("张三"));
		assertEquals("Tom7li", parser.getSelling("Tom7李"));
		assertEquals("138", parser.getSelling("138"));
	}

	@Test
	public void lettersSortAToZAndHashLast() {
		List<FriendsBean> list = new ArrayList<FriendsBean>();
		for (String letter : new String[] { "#", "Z", "A", "#", "M" }) {
			FriendsBean bean = new FriendsBean();
			bean.setSortLetters(letter);
			list.add(bean);
		}
		Collections.sort(list, new PinyinComparator());
		StringBuilder order = new StringBuilder();
		for (FriendsBean bean : list) {
			order.append(bean.getSortLetters());
		}
		// Letters come out A to Z, and both # entries follow them.
		assertEquals("AMZ##", order.toString());
	}
}
