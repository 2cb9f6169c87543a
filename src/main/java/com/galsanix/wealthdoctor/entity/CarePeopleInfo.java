/*
 * Holds one row's four values with no checks of its own. bang starts false and the three strings
 * start null until their setters run, and each getter returns exactly what its setter stored.
 */
package com.galsanix.wealthdoctor.entity;

/**
 * One row of the service list: the service name, whether it is bound, and its device id and sim.
 */
public class CarePeopleInfo {
	private boolean bang;
	private String dname;
	private String did;
	private String sim;

	public boolean isBang() {
		return bang;
	}

	public void setBang(boolean bang) {
		this.bang = bang;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}
}
