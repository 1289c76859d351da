/*
 * Orders friends by their sortLetters string, with # entries after all others.
 */
package com.valberex.util;

import com.valberex.bean.FriendsBean;

import java.util.Comparator;

/**
 * 按拼音首字母 A-Z 排序好友，"#" 排在最后
 */
public class PinyinComparator implements Comparator<FriendsBean> {

	@Override
	public int compare(FriendsBean o1, FriendsBean o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		if (other1 || other2) {
			// For example, # against A gives 1 - 0 = 1, and two # entries give 0.
			return (other1 ? 1 : 0) - (other2 ? 1 : 0);
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
