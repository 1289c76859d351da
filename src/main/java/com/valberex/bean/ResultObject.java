/*
 * Result holder of a success flag, an integer code and an untyped payload, printed together by
 * toString.
 */
package com.valberex.bean;

public class ResultObject {

	public boolean result;
	public int code;
	public Object data;
	
	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("result : ");
		buff.append(result);
		buff.append(", code : ");
		buff.append(code);
		buff.append(", data : ");
		// A null payload prints as the text null.
		buff.append(data);
		return buff.toString();
	}
	
}
