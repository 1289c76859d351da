/*
 * Stand-in for China Mobile's music SDK (not available here): SDK start and sign-in. Plain
 * stand-in: initCmmEnv always signs in (code "0"), initCheck tells whether it has, exitApp
 * signs out.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;

import java.util.Hashtable;
import java.util.UUID;

public class InitCmmInterface {

	/** the sign-in token, null while signed out */
	static volatile String token;

	/** nothing to prepare in the stand-in */
	public static void initSDK(Context context) {
	}

	public static Hashtable<String, String> initCmmEnv(Context context) {
		token = UUID.randomUUID().toString();
		Hashtable<String, String> result = new Hashtable<String, String>();
		result.put("code", "0");
		result.put("desc", "初始化成功");
		return result;
	}

	public static boolean initCheck(Context context) {
		return token != null;
	}

	public static void exitApp() {
		token = null;
	}
}
