/*
 * Holds the two strings of one plan entry exactly as given. No field is checked or derived, and
 * both start null until set.
 */
package com.galsanix.wealthdoctor.entity;

/**
 * One entry of the health plan: its name and its advice.
 */
public class WealthDesc {
	private String wealthType;
	private String wealthCase;

	public String getWealthType() {
		return wealthType;
	}

	public void setWealthType(String wealthType) {
		this.wealthType = wealthType;
	}

	public String getWealthCase() {
		return wealthCase;
	}

	public void setWealthCase(String wealthCase) {
		this.wealthCase = wealthCase;
	}
}
