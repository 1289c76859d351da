/*
 * Stand-in for China Mobile's music SDK (not available here): the answer of an SDK call,
 * a result code ("000000" is success) and a message.
 */
package com.cmsc.cmmusic.common.data;

public class Result {

	private String resCode;
	private String resMsg;

	public Result(String resCode, String resMsg) {
		this.resCode = resCode;
		this.resMsg = resMsg;
	}

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}
}
