/*
 * Stand-in for China Mobile's music SDK (not available here): a download address (null unless paid).
 */
package com.cmsc.cmmusic.common.data;

public class DownloadResult extends Result {

	private String downUrl;

	public DownloadResult(String resCode, String resMsg, String downUrl) {
		super(resCode, resMsg);
		this.downUrl = downUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}
}
