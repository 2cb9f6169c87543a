/*
 * Serializable holder for one pulse value with its receivetime string and an int timezone, all
 * reached through plain accessors.
 */
package com.galsanix.wealthdoctor.entity;

import java.io.Serializable;

/**
 * 脉搏
 */
public class PurseInfo implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 11L;
	private int pulse;
	private String receivetime;
	private int timezone;
	public int getPulse() {
		return pulse;
	}
	public void setPulse(int pulse) {
		this.pulse = pulse;
	}
	public String getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
	public int getTimezone() {
		return timezone;
	}
	public void setTimezone(int timezone) {
		this.timezone = timezone;
	}
	
	
}
