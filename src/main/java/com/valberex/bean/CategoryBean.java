/*
 * Plain id and name pair with getters and setters, stored exactly as given.
 */
package com.valberex.bean;

/**
 * 铃声分类：分类ID与名称
 */
public class CategoryBean {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
