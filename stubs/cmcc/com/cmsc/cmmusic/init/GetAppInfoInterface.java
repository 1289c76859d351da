/*
 * Stand-in for China Mobile's music SDK (not available here): the app and device information
 * the SDK reports, taken from the Context (package name, network type, IMSI). The stand-in has
 * no registered app id or signature, so it answers fixed placeholders for them.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class GetAppInfoInterface {

	public static String getAppid(Context context) {
		return "000000000000";
	}

	public static String getSign(Context context) {
		return "standin";
	}

	public static String getIMSI(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getSDKVersion() {
		return "standin-1.0";
	}

	/** the active network's type name (e.g. WIFI, MOBILE), "" without one */
	public static String getNetMode(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	/** the sign-in token, "" before initCmmEnv */
	public static String getToken(Context context) {
		String token = InitCmmInterface.token;
		return token == null ? "" : token;
	}
}
