/*
 * Carries one song's data between screens: ids, names, listen and download URLs, image data,
 * counts, price and lyric URL. It is Serializable so that an ArrayList of these beans can travel
 * as an Intent extra, as the adapter does when it starts MusicPlayActivity; any field added later
 * must also be serializable or that hand-off fails at runtime.
 */
package com.valberex.bean;

import java.io.Serializable;

public class MusicBean implements Serializable {

	private String musicId;
	private String musicName;
	private String singerName;
	/**
	 * The only numeric field; as an int it defaults to 0 rather than null when unset.
	 */
	private int totalTime;
	
	private String linstenUrl;
	private String ringListenUrl;
	private String songListenUrl;
	
	private String imageUrl;
	/**
	 * The image is kept as a URL and also as raw bytes; the bytes are serialized with the bean, so
	 * a filled array makes every Intent extra that carries this bean larger.
	 */
	private byte[] imageBitmapBytes;
	
	/**
	 * Counts, date and price are plain strings and are never parsed here.
	 */
	private String downloadNumber;
	private String stopDate;
	private String price;
	private String listenNumber;
	
	private String lrcUrl;
	
	private String totalMusicDownloadUrl;
	private String ringDownloadUrl;
	
	private String monthId;
	
	/**
	 * Used when fields are filled one by one through setters; every reference field starts null.
	 */
	public MusicBean() {
	}

	/**
	 * Takes all seventeen fields in declaration order; many neighbours are Strings, so two swapped
	 * arguments still compile, and each position must be matched with care.
	 */
	public MusicBean(String musicId, String musicName, String singerName,
			int totalTime, String linstenUrl, String ringListenUrl,
			String songListenUrl, String imageUrl, byte[] imageBitmapBytes,
			String downloadNumber, String stopDate, String price,
			String listenNumber, String lrcUrl, String totalMusicDownloadUrl,
			String ringDownloadUrl, String monthId) {
		this.musicId = musicId;
		this.musicName = musicName;
		this.singerName = singerName;
		this.totalTime = totalTime;
		this.linstenUrl = linstenUrl;
		this.ringListenUrl = ringListenUrl;
		this.songListenUrl = songListenUrl;
		this.imageUrl = imageUrl;
		// The array reference is stored as passed, so later writes to the caller's array show
		// through this bean.
		this.imageBitmapBytes = imageBitmapBytes;
		this.downloadNumber = downloadNumber;
		this.stopDate = stopDate;
		this.price = price;
		this.listenNumber = listenNumber;
		this.lrcUrl = lrcUrl;
		this.totalMusicDownloadUrl = totalMusicDownloadUrl;
		this.ringDownloadUrl = ringDownloadUrl;
		this.monthId = monthId;
	}

	public String getMusicId() {
		return musicId;
	}

	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public String getLinstenUrl() {
		return linstenUrl;
	}

	public void setLinstenUrl(String linstenUrl) {
		this.linstenUrl = linstenUrl;
	}

	public String getRingListenUrl() {
		return ringListenUrl;
	}

	public void setRingListenUrl(String ringListenUrl) {
		this.ringListenUrl = ringListenUrl;
	}

	public String getSongListenUrl() {
		return songListenUrl;
	}

	public void setSongListenUrl(String songListenUrl) {
		this.songListenUrl = songListenUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this bean's image data.
	 */
	public byte[] getImageBitmapBytes() {
		return imageBitmapBytes;
	}

	public void setImageBitmapBytes(byte[] imageBitmapBytes) {
		this.imageBitmapBytes = imageBitmapBytes;
	}

	public String getDownloadNumber() {
		return downloadNumber;
	}

	public void setDownloadNumber(String downloadNumber) {
		this.downloadNumber = downloadNumber;
	}

	public String getStopDate() {
		return stopDate;
	}

	public void setStopDate(String stopDate) {
		this.stopDate = stopDate;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getListenNumber() {
		return listenNumber;
	}

	public void setListenNumber(String listenNumber) {
		this.listenNumber = listenNumber;
	}

	public String getLrcUrl() {
		return lrcUrl;
	}

	public void setLrcUrl(String lrcUrl) {
		this.lrcUrl = lrcUrl;
	}

	public String getTotalMusicDownloadUrl() {
		return totalMusicDownloadUrl;
	}

	public void setTotalMusicDownloadUrl(String totalMusicDownloadUrl) {
		this.totalMusicDownloadUrl = totalMusicDownloadUrl;
	}

	public String getRingDownloadUrl() {
		return ringDownloadUrl;
	}

	public void setRingDownloadUrl(String ringDownloadUrl) {
		this.ringDownloadUrl = ringDownloadUrl;
	}

	public String getMonthId() {
		return monthId;
	}

	public void setMonthId(String monthId) {
		this.monthId = monthId;
	}
	
	
}
