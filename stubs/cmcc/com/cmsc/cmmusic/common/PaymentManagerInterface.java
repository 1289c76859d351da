/*
 * Stand-in for China Mobile's music SDK (not available here): payment. No payment is made here:
 * every billed call answers unpaid (code 303001) unless a test sets paid. Payment is asked
 * before the order is looked at, so an unknown id answers unpaid too until then.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.cmsc.cmmusic.common.data.DownloadResult;

public class PaymentManagerInterface {

	/**
	 * The one switch that makes billing answer paid (tones, monthly packages, membership,
	 * downloads). False by default; only a test's own code sets it.
	 */
	public static boolean paid = false;

	/** the ring download of musicId; success is code "0"; phone and bizCode are not used here */
	public static void getVibrateDownload(Context context, String phone, String musicId,
			String bizCode, CMMusicCallback<DownloadResult> callback) {
		callback.operationResult(download(musicId, "crbtListenDir", "0"));
	}

	/** the billed download address of a song file (field of the catalogue), or a failure */
	static DownloadResult download(String musicId, String field, String okCode) {
		if (!paid) {
			return new DownloadResult(Catalog.UNPAID, Catalog.UNPAID_MSG, null);
		}
		JSONObject song = Catalog.get().songs.get(musicId);
		if (song == null) {
			return new DownloadResult(Catalog.NOT_FOUND, "歌曲不存在：" + musicId, null);
		}
		return new DownloadResult(okCode, "成功", Catalog.url(song.getString(field)));
	}
}
