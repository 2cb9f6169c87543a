/*
 * Holds one location record. The coordinates are doubles that start at 0, and address and
 * receivetime are kept as the given strings, with nothing parsed or checked.
 */
package com.galsanix.wealthdoctor.entity;

/**
 * 定位记录
 */
public class Location {
	private double latitude;
	private double longtitude;
	private String address;
	private String receivetime;
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongtitude() {
		return longtitude;
	}
	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
}
