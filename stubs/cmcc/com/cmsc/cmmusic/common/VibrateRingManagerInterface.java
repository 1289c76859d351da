/*
 * Stand-in for China Mobile's music SDK (not available here): the paid ring tone download.
 * Answers unpaid unless PaymentManagerInterface.paid is set; then the ring clip's address.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.DownloadResult;

public class VibrateRingManagerInterface {

	public static void queryVibrateRingDownloadUrl(Context context, String musicId,
			CMMusicCallback<DownloadResult> callback) {
		callback.operationResult(PaymentManagerInterface.download(musicId, "crbtListenDir", Catalog.OK));
	}
}
