/*
 * Sends HTTP GET requests and reads the whole response body as UTF-8 text. httpGet first appends
 * URL-encoded query parameters and sendLRCUrlGet trims the address. Both go through the shared get
 * helper and turn any exception into null.
 */
package com.valberex.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP GET 请求，返回响应正文（UTF-8）；任何失败都返回 null
 */
public class HttpRequestService {

	private static final int TIMEOUT = 30 * 1000;

	/**
	 * 把参数（UTF-8 编码）拼到地址后面再发 GET 请求；地址已带 "?" 时用 "&" 连接
	 */
	public static String httpGet(String url, HashMap<String, String> params) {
		try {
			StringBuilder sb = new StringBuilder(url);
			if (params != null && !params.isEmpty()) {
				// For example, base a?x=1 with params {k: v} becomes a?x=1&k=v, and base a becomes
				// a?k=v; HashMap iteration decides the parameter order.
				char sep = url.indexOf('?') >= 0 ? '&' : '?';
				for (Map.Entry<String, String> entry : params.entrySet()) {
					sb.append(sep);
					sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
					sb.append('=');
					// A null value still adds key= with nothing after it.
					if (entry.getValue() != null) {
						sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					}
					sep = '&';
				}
			}
			return get(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 下载歌词文件的文本
	 */
	public static String sendLRCUrlGet(String url) {
		if (url == null || "".equals(url.trim())) {
			return null;
		}
		try {
			return get(url.trim());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream is = null;
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			// Reads in 4 KB chunks and decodes only at the end, so UTF-8 characters split across
			// chunks stay whole; a status of 400 or more makes getInputStream throw, so callers
			// get null.
			while ((length = is.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			if (is != null) {
				is.close();
			}
			conn.disconnect();
		}
	}
}
