/*
 * Holds one day's step counts as the list totalsteps plus their sum total. total is set separately
 * rather than computed from the list, and getDistance derives meters from total alone.
 */
package com.galsanix.wealthdoctor.entity;

import java.util.ArrayList;

/**
 * 计步：一天的步数
 */
public class PassometerRoad {
	/**
	 * 步长（米）
	 */
	private static final double STEPLENGTH = 0.7;
	private ArrayList<Integer> totalsteps;
	private int total;
	private String receivetime;
	public ArrayList<Integer> getTotalsteps() {
		return totalsteps;
	}
	public void setTotalsteps(ArrayList<Integer> totalsteps) {
		this.totalsteps = totalsteps;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public String getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
	/**
	 * 行走的米数，由总步数乘步长得出
	 */
	public int getDistance() {
		// Example: total 12345 gives 12345 * 0.7 = 8641.5, which the int cast truncates to 8641.
		return (int) (total * STEPLENGTH);
	}
}
