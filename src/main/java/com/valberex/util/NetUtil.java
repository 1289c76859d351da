/*
 * Asks ConnectivityManager for the active network and reports true only when one exists and is
 * connected; a missing service or no active network gives false.
 */
package com.valberex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtil {

	/**
	 * 判断当前是否有可用的网络连接
	 */
	public static boolean chargeIsConnection(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
