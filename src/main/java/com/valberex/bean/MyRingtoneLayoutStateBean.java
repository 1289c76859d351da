/*
 * Holds four boolean flags describing the layout state of one ringtone row, each read and written
 * through its own is/set pair.
 */
package com.valberex.bean;

public class MyRingtoneLayoutStateBean {

	private boolean isExtended;
	private boolean isDefault;
	private boolean isDefaulting;
	private boolean isDeleting;
	
	/**
	 * All four flags start false.
	 */
	public MyRingtoneLayoutStateBean()
	{
		
	}

	/**
	 * Nothing here keeps the flags consistent with one another, so any mix, such as isDefault and
	 * isDeleting both true, can be stored; callers must keep them coherent.
	 */
	public MyRingtoneLayoutStateBean(boolean isExtended, boolean isDefault,
			boolean isDefaulting, boolean isDeleting) {
		this.isExtended = isExtended;
		this.isDefault = isDefault;
		this.isDefaulting = isDefaulting;
		this.isDeleting = isDeleting;
	}

	public boolean isExtended() {
		return isExtended;
	}

	public void setExtended(boolean isExtended) {
		this.isExtended = isExtended;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isDefaulting() {
		return isDefaulting;
	}

	public void setDefaulting(boolean isDefaulting) {
		this.isDefaulting = isDefaulting;
	}

	public boolean isDeleting() {
		return isDeleting;
	}

	public void setDeleting(boolean isDeleting) {
		this.isDeleting = isDeleting;
	}
}
