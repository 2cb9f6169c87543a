// Stand-in for the QQ SDK (its share listener, under the name the app calls).
package com.tencent.tauth;

public interface b {
	void onComplete(Object response);

	void onError(d error);

	void onCancel();
}
