/*
 * Plain holder for one fee item, filled field by field through setters; bizCode and salePrice are
 * the two values it hands back out.
 */
package com.valberex.bean;

/**
 * 计费策略中的一项资费，价格以分为单位的字符串保存
 */
public class BasicPolicyBean {

	private String bizCode;
	private String bizType;
	private String originalPrice;
	private String salePrice;
	private String description;

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	/**
	 * Stored as given with no parsing, so a value that is not a whole number of fen is not caught
	 * here.
	 */
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
