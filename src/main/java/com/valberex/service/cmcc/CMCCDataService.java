/*
 * Wraps InitCmmInterface's check and environment setup, turning the returned code and desc table
 * into a ResultObject.
 */
package com.valberex.service.cmcc;

import android.content.Context;

import com.cmsc.cmmusic.init.InitCmmInterface;
import com.valberex.bean.ResultObject;

import java.util.Hashtable;

/**
 * 读取CMCC数据接口
 */
class CMCCDataService {

	/**
	 * 判断是否已经初始化
	 * @param mContext
	 */
	public static boolean checkSimIsInit(Context mContext) {
		return InitCmmInterface.initCheck(mContext);
	}

	/**
	 * 开始初始化
	 * @param mContext
	 * @return ResultObject
	 */
	public static ResultObject initSim(Context mContext) {

		Hashtable<String, String> result = InitCmmInterface.initCmmEnv(mContext);
		String code = result.get("code");
		String desc = result.get("desc");
		ResultObject bean = new ResultObject();
		// Code "0" is success; "15" appends the table's "detail" entry to desc; any other code is
		// parsed into bean.code.
		if ("0".equals(code)) {
			bean.result = true;
			bean.code = 0;
			bean.data = desc;
		}else if ("15".equals(code)) {
			bean.result = false;
			bean.code = 15;
			String detail = result.get("detail");
			bean.data = desc+". 错误码分别为："+detail;
		}else {
			bean.result = false;
			// A missing or non-numeric code makes parseInt throw NumberFormatException, which is
			// not caught here.
			bean.code = Integer.parseInt(code);
			bean.data = desc;
		}
		return bean;
	}

}
