/*
 * Stand-in for China Mobile's music SDK (not available here): a ringback tone, with its
 * absolute preview address and its validity ("yyyy-MM-dd").
 */
package com.cmsc.cmmusic.common.data;

public class ToneInfo {

	private String toneID;
	private String toneName;
	private String singerName;
	private String toneValidDay;
	private String tonePreListenAddress;

	public ToneInfo(String toneID, String toneName, String singerName, String toneValidDay,
			String tonePreListenAddress) {
		this.toneID = toneID;
		this.toneName = toneName;
		this.singerName = singerName;
		this.toneValidDay = toneValidDay;
		this.tonePreListenAddress = tonePreListenAddress;
	}

	public String getToneID() {
		return toneID;
	}

	public String getToneName() {
		return toneName;
	}

	public String getSingerName() {
		return singerName;
	}

	public String getToneValidDay() {
		return toneValidDay;
	}

	public String getTonePreListenAddress() {
		return tonePreListenAddress;
	}
}
