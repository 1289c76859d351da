/*
 * Carries one monthly package to its detail screen inside an Intent, with price kept as the string
 * received and the cover as imageBytes beside imageUrl. The beanList elements are serialized too,
 * so MusicBean must itself be Serializable whenever the list is non-null.
 */
package com.valberex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 包月产品；作为 Intent extra 传给包月详情页，所以可序列化
 */
public class WholeMonthBean implements Serializable {

	private String monthId;
	private String monthName;
	private String description;
	private String imageUrl;
	private String price;
	/**
	 * 包月内的歌曲，服务器未给出歌曲时为 null
	 */
	private ArrayList<MusicBean> beanList;
	/**
	 * Encoded bytes rather than a Bitmap, which is not Serializable; null until set.
	 */
	private byte[] imageBytes;

	public String getMonthId() {
		return monthId;
	}

	public void setMonthId(String monthId) {
		this.monthId = monthId;
	}

	public String getMonthName() {
		return monthName;
	}

	public void setMonthName(String monthName) {
		this.monthName = monthName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public ArrayList<MusicBean> getBeanList() {
		return beanList;
	}

	public void setBeanList(ArrayList<MusicBean> beanList) {
		this.beanList = beanList;
	}

	public byte[] getImageBytes() {
		return imageBytes;
	}

	public void setImageBytes(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}
}
