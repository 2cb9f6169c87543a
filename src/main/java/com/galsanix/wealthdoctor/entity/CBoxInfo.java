/*
 * Plain holder with no logic: content and checked are stored and read only through the accessors,
 * and checked starts false until setChecked runs.
 */
package com.galsanix.wealthdoctor.entity;

/**
 * One checkbox option of a questionnaire page: its text and whether it is checked.
 */
public class CBoxInfo {
	private String content;
	private boolean checked;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
