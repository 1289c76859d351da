/*
 * Mutable record for one address-book contact, filled field by field through setters.
 * PinyinComparator orders these records by sortLetters alone.
 */
package com.valberex.bean;

import java.util.ArrayList;

/**
 * 通讯录好友：姓名、号码、运营商、头像、拼音首字母，以及查到的默认彩铃
 */
public class FriendsBean {

	private long contactId;
	private String contactName;
	private String phoneNumber;
	/**
	 * 0 移动，1 电信，2 联通，3 未知
	 */
	private int operator;
	/**
	 * Raw photo bytes; ByteTurnToBitmapUtil.getBitmap turns null or empty bytes into a null
	 * Bitmap.
	 */
	private byte[] imageByte;
	/**
	 * 拼音首字母（A-Z），其余为 "#"
	 */
	private String sortLetters;
	/**
	 * Null until setBeanList is called, so readers must allow for a contact with no looked-up
	 * songs.
	 */
	private ArrayList<MusicBean> beanList;

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public int getOperator() {
		return operator;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	public byte[] getImageByte() {
		return imageByte;
	}

	public void setImageByte(byte[] imageByte) {
		this.imageByte = imageByte;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public ArrayList<MusicBean> getBeanList() {
		return beanList;
	}

	public void setBeanList(ArrayList<MusicBean> beanList) {
		this.beanList = beanList;
	}
}
