/*
 * Plain holder of an image id, a selected flag and two strings. Nothing is checked or derived:
 * selected starts false and imageId starts at 0 until set.
 */
package com.galsanix.wealthdoctor.entity;

public class ImageInfo {
	private int imageId;
	private boolean selected;
	private String username;
	private String tipname;

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTipname() {
		return tipname;
	}

	public void setTipname(String tipname) {
		this.tipname = tipname;
	}
}
