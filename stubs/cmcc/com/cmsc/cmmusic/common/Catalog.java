/*
 * Stand-in for China Mobile's music SDK (not available here): the catalogue the query, ringback
 * and billing calls work on, and the account state they change, kept for the life of the
 * process. The file is the setting cmcc.catalog (default stubs/cmcc/catalog.json, relative to
 * the working directory); its relative media paths are made absolute with the setting
 * cmcc.server (default http://127.0.0.1) each time they are handed out.
 */
package com.cmsc.cmmusic.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.common.data.ToneInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Catalog {

	static final String OK = "000000";
	static final String ALREADY = "2000";
	static final String TONE_ORDERED = "302011";
	static final String NOT_FOUND = "300001";
	static final String NOT_OPEN = "300002";
	static final String UNPAID = "303001";
	static final String UNPAID_MSG = "支付未完成，未扣费";

	private static Catalog instance;

	final List<JSONObject> charts;
	final Map<String, JSONObject> songs = new LinkedHashMap<String, JSONObject>();
	/** a China Mobile number's default tone: number -> musicId */
	final JSONObject friendTones;
	/** the monthly packages (serviceIds) that can be ordered */
	final List<String> months;
	/** the user's ringback box (musicIds) and its default tone */
	final List<String> box;
	String defaultTone;
	final Set<String> subscribed = new HashSet<String>();
	String memLevel = "0";

	private Catalog(JSONObject root) {
		charts = root.getJSONArray("charts").toJavaList(JSONObject.class);
		for (JSONObject song : root.getJSONArray("songs").toJavaList(JSONObject.class)) {
			songs.put(song.getString("musicId"), song);
		}
		friendTones = root.getJSONObject("friendTones");
		months = root.getJSONArray("months").toJavaList(String.class);
		box = new ArrayList<String>(root.getJSONArray("box").toJavaList(String.class));
		defaultTone = root.getString("defaultTone");
	}

	static synchronized Catalog get() {
		if (instance == null) {
			String path = System.getProperty("cmcc.catalog", "stubs/cmcc/catalog.json");
			try {
				String text = new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
				instance = new Catalog(JSON.parseObject(text, Feature.OrderedField));
			} catch (IOException e) {
				throw new IllegalStateException("cannot read the catalogue " + path, e);
			}
		}
		return instance;
	}

	static String url(String path) {
		String server = System.getProperty("cmcc.server", "http://127.0.0.1");
		return server.replaceAll("/+$", "") + path;
	}

	static MusicInfo music(JSONObject s) {
		return new MusicInfo(s.getString("musicId"), s.getString("songName"),
				s.getString("singerName"), s.getString("songValidity"), s.getString("count"),
				url(s.getString("songListenDir")), url(s.getString("lrcDir")),
				url(s.getString("singerPicDir")));
	}

	ToneInfo tone(String musicId) {
		JSONObject s = songs.get(musicId);
		return new ToneInfo(musicId, s.getString("songName"), s.getString("singerName"),
				s.getString("songValidity"), url(s.getString("crbtListenDir")));
	}

	/** orders id (a tone or a monthly package, named what) into owned: billed, so unpaid unless paid is set; owned already answers alreadyOwned */
	synchronized Result order(java.util.Collection<String> owned, boolean known, String id, String what,
			Result alreadyOwned) {
		if (owned.contains(id)) {
			return alreadyOwned;
		} else if (!PaymentManagerInterface.paid) {
			return new Result(UNPAID, UNPAID_MSG);
		} else if (!known) {
			return new Result(NOT_FOUND, what + "不存在：" + id);
		}
		owned.add(id);
		return new Result(OK, "订购" + what + "成功");
	}

	/** page pageNumber (from 1) of numberPerPage rows; empty past the end */
	static <T> List<T> page(List<T> all, int pageNumber, int numberPerPage) {
		int from = (pageNumber - 1) * numberPerPage;
		if (pageNumber < 1 || numberPerPage < 1 || from >= all.size()) {
			return Collections.emptyList();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + numberPerPage)));
	}
}
