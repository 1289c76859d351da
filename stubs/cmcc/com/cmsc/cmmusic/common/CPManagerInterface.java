/*
 * Stand-in for China Mobile's music SDK (not available here): monthly packages. The packages
 * that exist are the catalogue file's months; ordering one answers unpaid unless
 * PaymentManagerInterface.paid is set, and an ordered one stays until cancelled (in memory).
 * Its downloads are given only while it is ordered.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.QueryResult;
import com.cmsc.cmmusic.common.data.Result;

public class CPManagerInterface {

	public static void openCPMonth(Context context, String serviceId, CMMusicCallback<Result> callback) {
		Catalog c = Catalog.get();
		Result result = c.order(c.subscribed, c.months.contains(serviceId), serviceId, "包月",
				new Result(Catalog.ALREADY, "已订购该包月"));
		callback.operationResult(result);
	}

	public static QueryResult queryCPMonth(Context context, String serviceId) {
		Catalog c = Catalog.get();
		synchronized (c) {
			if (!c.months.contains(serviceId)) {
				return new QueryResult(Catalog.NOT_FOUND, "包月业务不存在：" + serviceId);
			}
			return c.subscribed.contains(serviceId) ? new QueryResult(Catalog.OK, "已订购")
					: new QueryResult(Catalog.NOT_OPEN, "未订购该包月");
		}
	}

	public static Result cancelCPMonth(Context context, String serviceId) {
		Catalog c = Catalog.get();
		synchronized (c) {
			return c.subscribed.remove(serviceId) ? new Result(Catalog.OK, "退订成功")
					: new Result(Catalog.NOT_OPEN, "未订购该包月：" + serviceId);
		}
	}

	/** codeRate (the app passes "0") is not told apart here */
	public static void queryCPFullSongDownloadUrl(Context context, String serviceId, String musicId,
			String codeRate, CMMusicCallback<DownloadResult> callback) {
		callback.operationResult(download(serviceId, musicId, "songListenDir"));
	}

	public static void queryCPVibrateRingDownloadUrl(Context context, String serviceId,
			String musicId, String codeRate, CMMusicCallback<DownloadResult> callback) {
		callback.operationResult(download(serviceId, musicId, "crbtListenDir"));
	}

	private static DownloadResult download(String serviceId, String musicId, String field) {
		Catalog c = Catalog.get();
		synchronized (c) {
			if (!c.subscribed.contains(serviceId)) {
				return new DownloadResult(Catalog.UNPAID, "未订购该包月，" + Catalog.UNPAID_MSG, null);
			}
		}
		return PaymentManagerInterface.download(musicId, field, Catalog.OK);
	}
}
