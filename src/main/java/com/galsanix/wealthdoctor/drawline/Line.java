/*
 * Holds the values and colour type of one chart line. LineView reads inList and falls back to
 * doList only when inList is null, so set just one of them.
 */
package com.galsanix.wealthdoctor.drawline;

import java.util.List;

/**
 * One line of LineView: its points are either whole values (setInList) or decimal values
 * (setDoList). type picks the colour; the blood-pressure screens use 0 for the low and 1 for the
 * high line.
 */
public class Line {
	private List<Integer> inList;
	private List<Double> doList;
	/**
	 * LineView gives 1 one colour and every other value the second colour.
	 */
	private int type;

	public List<Integer> getInList() {
		return inList;
	}

	public void setInList(List<Integer> inList) {
		this.inList = inList;
	}

	public List<Double> getDoList() {
		return doList;
	}

	public void setDoList(List<Double> doList) {
		this.doList = doList;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
