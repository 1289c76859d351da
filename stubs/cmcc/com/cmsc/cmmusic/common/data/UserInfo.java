/*
 * Stand-in for China Mobile's music SDK (not available here): the user's account, here only
 * the membership level ("0" none, "3" member).
 */
package com.cmsc.cmmusic.common.data;

public class UserInfo {

	private String memLevel;

	public UserInfo(String memLevel) {
		this.memLevel = memLevel;
	}

	public String getMemLevel() {
		return memLevel;
	}
}
