// Stand-in for the QQ SDK (its error object, under the name the app calls).
package com.tencent.tauth;

public class d {
	public final int errorCode;
	public final String errorMessage;

	public d(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
