/*
 * Pairs a disease label with an ischoose flag, which stays false until setIschoose changes it.
 */
package com.galsanix.wealthdoctor.entity;

public class DiseaseItemInfo{
	private String disease;
	private boolean ischoose;
	public String getDisease() {
		return disease;
	}
	public void setDisease(String disease) {
		this.disease = disease;
	}
	public boolean isIschoose() {
		return ischoose;
	}
	public void setIschoose(boolean ischoose) {
		this.ischoose = ischoose;
	}
	
	
}
