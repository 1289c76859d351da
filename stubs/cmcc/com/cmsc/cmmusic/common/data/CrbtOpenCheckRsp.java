/*
 * Stand-in for China Mobile's music SDK (not available here): whether a number has the ringback service open.
 */
package com.cmsc.cmmusic.common.data;

public class CrbtOpenCheckRsp extends Result {

	private String mobile;

	public CrbtOpenCheckRsp(String resCode, String resMsg, String mobile) {
		super(resCode, resMsg);
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}
}
