/*
 * Numeric error codes 100 to 106, with getErrorDesc turning a code into the Chinese message that
 * ResultObject carries as data.
 */
package com.valberex.util;

public class ErrorCode {
	public static final int ERROR_NETISNOTCONNECTED = 100;
	public static final int ERROR_RESULTISNULL = 101;
	public static final int ERROR_PARSEEXCEPTION = 102;
	public static final int ERROR_SERVICERETURNERRORREASON = 103;
	public static final int ERROR_SERVICERETURNDATASWRONG = 104;
	public static final int ERROR_APKDOWNLOADFAIL = 105;
	public static final int ERROR_CMCC_RESULT_CODE_NULL = 106;
	public static String getErrorDesc(int errorCode) {
		String errorDesc = "";
		// Codes without a case, such as 103 or any unknown value, fall through and return the
		// initial empty string.
		switch (errorCode) {
		case 100:
			errorDesc = "网络没有连接";
			break;
		case 101:
			errorDesc = "获取到的结果为null";
			break;
		case 102:
			errorDesc = "数据解析异常";
			break;
		case 104:
			errorDesc = "服务器返回的数据有误";
			break;
		case 105:
			errorDesc = "apk下载失败";
			break;
		case 106:
			errorDesc = " 操作未完成或数据有误";
			break;
		}
		return errorDesc;
	}
}
