/*
 * Holds the profile fields of one care person plus the services opened for them. The service list
 * is created with the object and has no setter, so callers add to the list that getCareServices
 * returns, as CareFragment does while parsing. That same list object is what CareFragment puts
 * into the Bundle it sends to PeopleInfoActivity.
 */
package com.galsanix.wealthdoctor.entity;

import java.util.ArrayList;

/**
 * One person of the care list, as the server lists them.
 */
public class CareUser {
	private String uid;
	private String nickname;
	private String truename;
	private String born;
	/**
	 * CareFragment fills this with optInt, so a missing "sex" in the reply leaves it at 0.
	 */
	private int sex;
	private String phone;
	private String address;
	private String icon;
	private String account;
	/**
	 * Starts empty and is never replaced, so getCareServices never returns null.
	 */
	private ArrayList<CareService> careServices = new ArrayList<CareService>();

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getBorn() {
		return born;
	}

	public void setBorn(String born) {
		this.born = born;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public ArrayList<CareService> getCareServices() {
		return careServices;
	}
}
