/*
 * Stand-in for China Mobile's music SDK (not available here): the user's membership. The level
 * is 0 until openMember is paid (PaymentManagerInterface.paid), then 3, for the process.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.GetUserInfoRsp;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.common.data.UserInfo;

public class UserManagerInterface {

	public static GetUserInfoRsp getUserInfo(Context context) {
		Catalog c = Catalog.get();
		synchronized (c) {
			return new GetUserInfoRsp(Catalog.OK, "成功", new UserInfo(c.memLevel));
		}
	}

	public static void openMember(Context context, CMMusicCallback<Result> callback) {
		Catalog c = Catalog.get();
		Result result;
		synchronized (c) {
			if ("3".equals(c.memLevel)) {
				result = new Result(Catalog.ALREADY, "已开通会员");
			} else if (!PaymentManagerInterface.paid) {
				result = new Result(Catalog.UNPAID, Catalog.UNPAID_MSG);
			} else {
				c.memLevel = "3";
				result = new Result(Catalog.OK, "开通会员成功");
			}
		}
		callback.operationResult(result);
	}
}
