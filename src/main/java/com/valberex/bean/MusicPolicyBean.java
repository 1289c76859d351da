/*
 * Pairs a mobile string with a list of BasicPolicyBean entries. The no-argument constructor leaves
 * both fields null, so callers must check the list before iterating it.
 */
package com.valberex.bean;

import java.util.ArrayList;

public class MusicPolicyBean {

	private String mobile;
	private ArrayList<BasicPolicyBean> policyBeanList;
	
	public MusicPolicyBean()
	{
		
	}

	public MusicPolicyBean(String mobile,
			ArrayList<BasicPolicyBean> policyBeanList) {
		this.mobile = mobile;
		this.policyBeanList = policyBeanList;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public ArrayList<BasicPolicyBean> getPolicyBeanList() {
		return policyBeanList;
	}

	/**
	 * Keeps the given list itself, not a copy.
	 */
	public void setPolicyBeanList(ArrayList<BasicPolicyBean> policyBeanList) {
		this.policyBeanList = policyBeanList;
	}
}
