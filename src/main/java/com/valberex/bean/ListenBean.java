/*
 * Plain holder for a song's listening details: address, price, stop date, listen and download
 * counts, and lyric URL, all kept as unparsed strings.
 */
package com.valberex.bean;

public class ListenBean {

	private String listenAddress;
	private String price;
	private String stopDate;
	private String listenNumber;
	private String downloadNumber;
	private String lrcUrl;
	
	/**
	 * Leaves every field null until the setters are called.
	 */
	public ListenBean()
	{
		
	}
	
	/**
	 * Stores the six values as given, with no checks, so null or blank strings pass straight
	 * through.
	 */
	public ListenBean(String listenAddress, String price, String stopDate,
			String listenNumber, String downloadNumber, String lrcUrl) {
		this.listenAddress = listenAddress;
		// Price stays text, so callers that need a number must parse it themselves.
		this.price = price;
		this.stopDate = stopDate;
		this.listenNumber = listenNumber;
		this.downloadNumber = downloadNumber;
		this.lrcUrl = lrcUrl;
	}

	public String getListenAddress() {
		return listenAddress;
	}

	public void setListenAddress(String listenAddress) {
		this.listenAddress = listenAddress;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStopDate() {
		return stopDate;
	}

	public void setStopDate(String stopDate) {
		this.stopDate = stopDate;
	}

	public String getListenNumber() {
		return listenNumber;
	}

	public void setListenNumber(String listenNumber) {
		this.listenNumber = listenNumber;
	}

	public String getDownloadNumber() {
		return downloadNumber;
	}

	public void setDownloadNumber(String downloadNumber) {
		this.downloadNumber = downloadNumber;
	}

	public String getLrcUrl() {
		return lrcUrl;
	}

	public void setLrcUrl(String lrcUrl) {
		this.lrcUrl = lrcUrl;
	}
	
	
}
