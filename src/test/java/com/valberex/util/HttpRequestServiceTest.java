/*
 * Runs HttpRequestService.httpGet against a local JDK HttpServer that records each request's raw
 * query and answers the UTF-8 body 好, with status 404 on /missing. The tests check how params are
 * URL-encoded and joined onto the URL, and that a failed request returns null.
 */
package com.valberex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpRequestServiceTest {

	private HttpServer server;
	private String base;
	/**
	 * It is volatile because the server's handler thread writes it and the test thread reads it.
	 */
	private volatile String query;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when building base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			query = exchange.getRequestURI().getRawQuery();
			byte[] body = "好".getBytes("UTF-8");
			int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static HashMap<String, String> param() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", "铃 声&1");
		return params;
	}

	@Test
	public void paramsFollowQuestionMarkOnABareUrl() {
		assertEquals("好", HttpRequestService.httpGet(base + "/list", param()));
		assertEquals("key=%E9%93%83+%E5%A3%B0%261", query);
	}

	@Test
	public void paramsJoinAnExistingQueryWithAmpersand() {
		HttpRequestService.httpGet(base + "/index.php?m=Service&a=getMusicList", param());
		assertEquals("m=Service&a=getMusicList&key=%E9%93%83+%E5%A3%B0%261", query);
	}

	@Test
	public void failedRequestGivesNull() {
		assertNull(HttpRequestService.httpGet(base + "/missing", null));
	}
}
