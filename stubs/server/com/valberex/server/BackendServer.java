/*
 * Stand-in for the app's backend (DataHttpRequest.BasicUrl), which cannot be had here: a small
 * JDK HTTP server on 127.0.0.1 and a free port. It answers GET /index.php?m=Service&a=<action>
 * in the JSON that DataParse reads, working on the files of the data folder it is given
 * (songs.json, categories.json, packages.json, games.json, version.json, hotwords.json):
 * it filters songs by type or category, pages them by index (offset) and num, joins each monthly
 * package with its songs, counts listens in memory and records each initUser report. The bare
 * base URL answers the game list; any other path is served as a file of the data folder (songs
 * are media/<id>.mp3, lyrics lrc/<id>.lrc; the SDK stand-in's catalogue points at media/, lrc/
 * and pic/ files here too). Every URL it hands out is made absolute with the address it was
 * reached at (the Host header).
 */
package com.valberex.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {

	/** The data folder used when none is given. */
	public static final File DATA = new File("stubs/server/data");

	/** The parameters of each initUser report received since the last start, oldest first. */
	public static final List<Map<String, String>> REPORTS = Collections.synchronizedList(new ArrayList<>());

	private static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();

	/** Keys whose values in the data files are paths under the data folder. */
	private static final Set<String> URL_KEYS = Set.of("url", "thumb", "picture", "downloadurl", "homeimageurl", "imageurl");

	private static HttpServer server;

	private static Path dir;

	/** Starts the server on the given data folder (stopping a running one) and returns its base URL. */
	public static synchronized String start(File dataDir) throws IOException {
		stop();
		dir = dataDir.toPath().toAbsolutePath().normalize();
		REPORTS.clear();
		COUNTS.clear();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", BackendServer::handle);
		server.start();
		return baseUrl();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** "http://127.0.0.1:PORT" of the running server. */
	public static synchronized String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** How many times setListenCount was received for this music id since the last start. */
	public static int listenCount(String musicId) {
		return COUNTS.getOrDefault(musicId, 0);
	}

	public static void main(String[] a) throws IOException {
		System.out.println(start(a.length > 0 ? new File(a[0]) : DATA));
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
			String path = ex.getRequestURI().getPath();
			Object answer = path.equals("/index.php") ? answer(query(ex.getRequestURI().getRawQuery()), base)
					: path.equals("/") ? ok().fluentPut("item", absolute(read("games.json"), base)) : null;
			Path file = dir.resolve(path.substring(1)).normalize();
			if (answer != null) {
				send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(UTF_8));
			} else if (file.startsWith(dir) && Files.isRegularFile(file)) {
				String name = file.toString();
				send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".lrc") ? "text/plain; charset=utf-8"
						: "application/octet-stream", Files.readAllBytes(file));
			} else {
				send(ex, 404, "text/plain", ("no file " + path).getBytes(UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private static JSONObject answer(Map<String, String> q, String base) throws IOException {
		String action = String.valueOf(q.get("a"));
		switch (action) {
		case "initUser":
			REPORTS.add(q);
			return ok();
		case "getVersion":
			return ok().fluentPut("versioninfo", absolute(read("version.json"), base));
		case "getPlayPicture":
			return songs(s -> s.containsKey("picture"), q, base);
		case "getRecommendMusicList":
			return songs(s -> s.getJSONArray("types").contains(q.get("typeid")), q, base);
		case "getMusicList":
			return songs(s -> s.getString("classid").equals(q.get("classid")), q, base);
		case "getCategory":
			return ok().fluentPut("item", read("categories.json"));
		case "getHotWords":
			return ok().fluentPut("item", read("hotwords.json"));
		case "getBaoyue": {
			Map<Object, JSONObject> byId = songsById();
			JSONArray packages = (JSONArray) absolute(read("packages.json"), base);
			for (Object o : packages) {
				JSONObject p = (JSONObject) o;
				JSONArray list = new JSONArray();
				for (Object id : (JSONArray) p.remove("songs")) {
					JSONObject s = byId.get(id);
					if (s != null) {
						list.add(new JSONObject(true).fluentPut("id", id).fluentPut("music_name", s.get("name"))
								.fluentPut("singer", s.get("owner")).fluentPut("listen", url(base, "media/" + id + ".mp3")));
					}
				}
				p.put("musicList", list);
			}
			return ok().fluentPut("data", packages);
		}
		case "getListenLink": {
			JSONObject s = songsById().get(q.get("musicid"));
			if (s == null) {
				return fail("没有这首歌曲：" + q.get("musicid"));
			}
			JSONObject r = ok();
			r.putAll(song(s, base));
			r.put("link", url(base, "media/" + s.getString("musicid") + ".mp3"));
			r.put("invalidDate", r.remove("stopdate"));
			return r;
		}
		case "setListenCount": {
			String id = q.get("music_id");
			if (id == null || id.isEmpty()) {
				return fail("缺少歌曲编号 music_id");
			}
			COUNTS.merge(id, 1, Integer::sum);
			return ok();
		}
		default:
			return fail("未知的请求：" + action);
		}
	}

	/** The songs that pass the filter, one page of them: from offset "index", at most "num". */
	private static JSONObject songs(Predicate<JSONObject> which, Map<String, String> q, String base) throws IOException {
		List<Object> all = new ArrayList<>();
		for (Object o : (JSONArray) read("songs.json")) {
			if (which.test((JSONObject) o)) {
				all.add(song((JSONObject) o, base));
			}
		}
		int from = Math.min(number(q.get("index"), 0), all.size());
		int to = Math.min(from + number(q.get("num"), all.size()), all.size());
		return ok().fluentPut("item", all.subList(from, to));
	}

	/** A song as the lists give it: absolute picture, listens counted so far, lyric URL if there is one. */
	private static JSONObject song(JSONObject s, String base) {
		String id = s.getString("musicid");
		JSONObject m = (JSONObject) absolute(s, base);
		m.remove("types");
		m.remove("classid");
		m.put("listennumber", String.valueOf(s.getIntValue("listennumber") + listenCount(id)));
		m.put("lrcurl", url(base, "lrc/" + id + ".lrc"));
		return m;
	}

	private static Map<Object, JSONObject> songsById() throws IOException {
		Map<Object, JSONObject> byId = new LinkedHashMap<>();
		for (Object o : (JSONArray) read("songs.json")) {
			byId.put(((JSONObject) o).get("musicid"), (JSONObject) o);
		}
		return byId;
	}

	/** Makes the data-folder paths under URL_KEYS absolute URLs, in place. */
	private static Object absolute(Object node, String base) {
		if (node instanceof JSONArray) {
			((JSONArray) node).forEach(o -> absolute(o, base));
		} else if (node instanceof JSONObject) {
			for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
				if (URL_KEYS.contains(e.getKey()) && e.getValue() instanceof String) {
					e.setValue(base + "/" + e.getValue());
				} else {
					absolute(e.getValue(), base);
				}
			}
		}
		return node;
	}

	/** The URL of a file of the data folder, or null when there is no such file. */
	private static String url(String base, String path) {
		return Files.isRegularFile(dir.resolve(path)) ? base + "/" + path : null;
	}

	private static Object read(String name) throws IOException {
		return JSON.parse(Files.readString(dir.resolve(name)));
	}

	private static int number(String s, int none) {
		return s == null || s.isEmpty() ? none : Integer.parseInt(s);
	}

	private static JSONObject ok() {
		return new JSONObject(true).fluentPut("result", true);
	}

	private static JSONObject fail(String reason) {
		return new JSONObject(true).fluentPut("result", false).fluentPut("reason", reason);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		for (String p : raw == null ? new String[0] : raw.split("&")) {
			int i = p.indexOf('=');
			if (!p.isEmpty()) {
				q.put(decode(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : decode(p.substring(i + 1)));
			}
		}
		return q;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, UTF_8);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}
}
