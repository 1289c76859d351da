/*
 * Stand-in for China Mobile's music SDK (not available here): the ringback service. The user's
 * box and default tone start as the catalogue file gives them and change in memory; a China
 * Mobile number's default tone comes from the file's friendTones. Buying a tone is billing and
 * answers unpaid unless PaymentManagerInterface.paid is set.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.CrbtListRsp;
import com.cmsc.cmmusic.common.data.CrbtOpenCheckRsp;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.common.data.ToneInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RingbackManagerInterface {

	/** China Mobile numbers: 134(0-8), 135-139, 147, 150-152, 157-159, 182-184, 187, 188 */
	private static final String CMCC_NUMBER = "1(34[0-8]|3[5-9]\\d|47\\d|5[0-27-9]\\d|8[2-478]\\d)\\d{7}";

	public static CrbtListRsp getCrbtBox(Context context) {
		Catalog c = Catalog.get();
		synchronized (c) {
			List<ToneInfo> tones = new ArrayList<ToneInfo>();
			for (String id : c.box) {
				tones.add(c.tone(id));
			}
			return new CrbtListRsp(Catalog.OK, "成功", tones);
		}
	}

	/** the default tone of msisdn, or the user's own when msisdn is null */
	public static CrbtListRsp getDefaultCrbt(Context context, String msisdn) {
		Catalog c = Catalog.get();
		synchronized (c) {
			String id = msisdn == null ? c.defaultTone : c.friendTones.getString(msisdn);
			if (msisdn != null && (!msisdn.matches(CMCC_NUMBER) || id == null)) {
				return new CrbtListRsp(Catalog.NOT_OPEN, "该号码未开通彩铃业务：" + msisdn, null);
			}
			if (id == null) {
				return new CrbtListRsp(Catalog.NOT_FOUND, "未设置默认彩铃", null);
			}
			return new CrbtListRsp(Catalog.OK, "成功", Collections.singletonList(c.tone(id)));
		}
	}

	public static CrbtOpenCheckRsp crbtOpenCheck(Context context, String msisdn) {
		Catalog c = Catalog.get();
		if (msisdn != null && msisdn.matches(CMCC_NUMBER) && c.friendTones.containsKey(msisdn)) {
			return new CrbtOpenCheckRsp(Catalog.OK, "已开通彩铃业务", msisdn);
		}
		return new CrbtOpenCheckRsp(Catalog.NOT_OPEN, "该号码未开通彩铃业务", msisdn);
	}

	public static Result setDefaultCrbt(Context context, String crbtId) {
		Catalog c = Catalog.get();
		synchronized (c) {
			if (!c.box.contains(crbtId)) {
				return new Result(Catalog.NOT_FOUND, "铃音盒中没有该彩铃：" + crbtId);
			}
			c.defaultTone = crbtId;
			return new Result(Catalog.OK, "设置默认彩铃成功");
		}
	}

	public static Result deletePersonRing(Context context, String crbtId) {
		Catalog c = Catalog.get();
		synchronized (c) {
			if (!c.box.remove(crbtId)) {
				return new Result(Catalog.NOT_FOUND, "铃音盒中没有该彩铃：" + crbtId);
			}
			if (crbtId.equals(c.defaultTone)) {
				c.defaultTone = null;
			}
			return new Result(Catalog.OK, "删除彩铃成功");
		}
	}

	/** orders a tone into the box; answered on the caller's thread */
	public static void buyRingBack(Context context, String musicId, CMMusicCallback<Result> callback) {
		Catalog c = Catalog.get();
		Result result = c.order(c.box, c.songs.containsKey(musicId), musicId, "彩铃",
				new Result(Catalog.TONE_ORDERED, "，无需重复订购"));
		callback.operationResult(result);
	}
}
