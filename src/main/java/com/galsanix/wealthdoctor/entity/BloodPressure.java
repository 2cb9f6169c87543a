/*
 * Holds one reading as three ints, iSbp, iDbp and ipulse, and a receivetime string, all set and
 * read through plain accessors with no range checks.
 */
package com.galsanix.wealthdoctor.entity;

public class BloodPressure {
	private int iSbp;
	private int iDbp;
	private int ipulse;
	private String receivetime;
	public String getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
	public int getiSbp() {
		return iSbp;
	}
	public void setiSbp(int iSbp) {
		this.iSbp = iSbp;
	}
	public int getiDbp() {
		return iDbp;
	}
	public void setiDbp(int iDbp) {
		this.iDbp = iDbp;
	}
	public int getIpulse() {
		return ipulse;
	}
	public void setIpulse(int ipulse) {
		this.ipulse = ipulse;
	}
	
	
}
