/*
 * Describes one ranking chart: its id, name, play count, background image and the songs in it. It
 * is Serializable, and because MusicBean is too, a whole chart with its songs can be passed in one
 * Intent extra or serialized in a single step.
 */
package com.valberex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MusicRankBean implements Serializable {

	private String rankId;
	private String rankName;
	private String rankPlayNumber;
	/**
	 * Songs in the order supplied; the concrete ArrayList type, rather than List, keeps this field
	 * serializable.
	 */
	private ArrayList<MusicBean> musicBeanList;
	
	private String backgroundImageUrl;
	/**
	 * Raw image bytes kept beside the URL; null until set, and serialized along with the chart.
	 */
	private byte[] backgroundImage;
	
	public MusicRankBean()
	{
		
	}

	public MusicRankBean(String rankId, String rankName, String rankPlayNumber,
			ArrayList<MusicBean> musicBeanList, String backgroundImageUrl,byte[] backgroundImage) {
		this.rankId = rankId;
		this.rankName = rankName;
		this.rankPlayNumber = rankPlayNumber;
		this.musicBeanList = musicBeanList;
		this.backgroundImageUrl = backgroundImageUrl;
		this.backgroundImage = backgroundImage;
	}

	public String getRankId() {
		return rankId;
	}

	public void setRankId(String rankId) {
		this.rankId = rankId;
	}

	public String getRankName() {
		return rankName;
	}

	public void setRankName(String rankName) {
		this.rankName = rankName;
	}

	public String getRankPlayNumber() {
		return rankPlayNumber;
	}

	public void setRankPlayNumber(String rankPlayNumber) {
		this.rankPlayNumber = rankPlayNumber;
	}

	public ArrayList<MusicBean> getMusicBeanList() {
		return musicBeanList;
	}

	public void setMusicBeanList(ArrayList<MusicBean> musicBeanList) {
		this.musicBeanList = musicBeanList;
	}

	public String getBackgroundImageUrl() {
		return backgroundImageUrl;
	}

	public void setBackgroundImageUrl(String backgroundImageUrl) {
		this.backgroundImageUrl = backgroundImageUrl;
	}

	public byte[] getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(byte[] backgroundImage) {
		this.backgroundImage = backgroundImage;
	}
}
