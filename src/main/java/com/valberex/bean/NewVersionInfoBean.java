/*
 * Plain string holder for an update offer, set field by field; nothing here compares appVersion
 * with the installed version or checks updateUrl.
 */
package com.valberex.bean;

/**
 * 新版本信息：版本号、更新地址与更新说明
 */
public class NewVersionInfoBean {

	private String appVersion;
	private String updateUrl;
	private String updateInfo;

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}
}
