/*
 * Builds a map of app and device fields, most taken from GetAppInfoInterface and the rest from
 * PhoneDevicesInfo, as one shared set of common values.
 */
package com.valberex.service.net;

import android.content.Context;

import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.valberex.util.Logger;
import com.valberex.util.PhoneDevicesInfo;

import java.util.HashMap;

/**
 * 基础信息初始化类，用来统一规划基础信息的拼接，减少代码冗余
 */
public class BasicInfoInit {
	
	private static final String TAG = "BasicInfoInit";

	/**
	 * 获取基础数据
	 * @return
	 */
	public static HashMap<String, String> getCommonInfo(Context mContext) {
		
		// A new map is built on every call, so callers may add their own entries without affecting
		// other callers.
		HashMap<String, String> infoMap = new HashMap<String, String>();
		PhoneDevicesInfo info = new PhoneDevicesInfo(mContext);
		infoMap.put("appid", GetAppInfoInterface.getAppid(mContext));
		infoMap.put("sign", GetAppInfoInterface.getSign(mContext));
		String imsi = GetAppInfoInterface.getIMSI(mContext);
		Logger.print(TAG, "从移动接口中获取到imsi："+imsi);
		// An IMSI from GetAppInfoInterface that is null, empty or only whitespace is replaced with
		// PhoneDevicesInfo's value, which is stored as returned even if it is also empty.
		if (imsi == null || "".equals(imsi.trim())) {
			imsi = info.getIMSI();
		}
		infoMap.put("imsi",imsi);
		infoMap.put("packageName", GetAppInfoInterface.getPackageName(mContext));
		infoMap.put("SDKVersion", GetAppInfoInterface.getSDKVersion());
		infoMap.put("net", GetAppInfoInterface.getNetMode(mContext));
		infoMap.put("token", GetAppInfoInterface.getToken(mContext));

		infoMap.put("qudaohao", info.getChannel());
		infoMap.put("appVersion", info.getAppVersion());
		infoMap.put("imei", info.getIMEI());
		infoMap.put("androidversion", info.getAndroidVersion());
		infoMap.put("androidcode", info.getAndroidCode());
		return infoMap;
	}
}
