package com.galsanix.wealthdoctor.entity;

public class ImageInfo {
	private int imageId;
	private boolean gone;
	private String username;
	private String tipname;

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public boolean isGone() {
		return gone;
	}

	public void setGone(boolean gone) {
		this.gone = gone;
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
