/*
 * Stand-in for China Mobile's music SDK (not available here): the paid full song download.
 * Answers unpaid unless PaymentManagerInterface.paid is set; then the song file's address.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.DownloadResult;

public class FullSongManagerInterface {

	public static void getFullSongDownloadUrl(Context context, String musicId,
			CMMusicCallback<DownloadResult> callback) {
		callback.operationResult(PaymentManagerInterface.download(musicId, "songListenDir", Catalog.OK));
	}
}
