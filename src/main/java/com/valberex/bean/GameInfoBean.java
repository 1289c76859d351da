/*
 * Carries one game's details to the detail screen inside an Intent. Every field type (String,
 * byte[], and ArrayLists of String and byte[]) is itself serializable, so the whole object can be
 * written out. Text fields are stored exactly as received, and the home image and the screenshots
 * each pair an address with bytes. No serialVersionUID is declared, so Java derives one from the
 * class shape, and adding or removing fields changes it.
 */
package com.valberex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 精品游戏信息；作为 Intent extra 传给游戏详情页，所以可序列化
 */
public class GameInfoBean implements Serializable {

	private String appId;
	private String appName;
	private String appAuthor;
	private String updateDate;
	private String appVersion;
	private String androidVersion;
	private String language;
	private String appDesc;
	private String updateDesc;
	private String downloadUrl;
	/**
	 * 详情页截图地址，没有截图时为 null
	 */
	private ArrayList<String> imageUrlList;
	/**
	 * 已下载的截图，未下载时为 null（详情页此时按地址下载）
	 */
	private ArrayList<byte[]> imageList;
	private String homeImageUrl;
	/**
	 * Encoded image bytes rather than a Bitmap, because Bitmap is not Serializable;
	 * ByteTurnToBitmapUtil converts between the two.
	 */
	private byte[] homeImage;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppAuthor() {
		return appAuthor;
	}

	public void setAppAuthor(String appAuthor) {
		this.appAuthor = appAuthor;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}

	public String getUpdateDesc() {
		return updateDesc;
	}

	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public ArrayList<String> getImageUrlList() {
		return imageUrlList;
	}

	public void setImageUrlList(ArrayList<String> imageUrlList) {
		this.imageUrlList = imageUrlList;
	}

	public ArrayList<byte[]> getImageList() {
		return imageList;
	}

	public String getHomeImageUrl() {
		return homeImageUrl;
	}

	public void setHomeImageUrl(String homeImageUrl) {
		this.homeImageUrl = homeImageUrl;
	}

	public byte[] getHomeImage() {
		return homeImage;
	}

	public void setHomeImage(byte[] homeImage) {
		this.homeImage = homeImage;
	}
}
