/*
 * Single-field wrapper; the map is held by reference, so changes made through getInfos show up in
 * the bean.
 */
package com.valberex.bean;

import java.util.HashMap;

/**
 * 解析后的歌词：时间（毫秒）到该行歌词的映射，由 ParseLRC 按时间先后填入
 */
public class LrcBean {

	private HashMap<Long, String> infos;

	public HashMap<Long, String> getInfos() {
		return infos;
	}

	public void setInfos(HashMap<Long, String> infos) {
		this.infos = infos;
	}
}
