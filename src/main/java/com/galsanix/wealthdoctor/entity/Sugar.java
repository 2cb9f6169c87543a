/*
 * Holds one bg reading as a double, together with the receivetime string it came with.
 */
package com.galsanix.wealthdoctor.entity;

public class Sugar {
	private double bg;
	private String receivetime;
	public double getBg() {
		return bg;
	}
	public void setBg(double bg) {
		this.bg = bg;
	}
	public String getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}

}
