// Stand-in for the QQ SDK (its Tencent instance, under the name the app calls): as on a phone without QQ, a share reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class c {
	/** Makes the instance for an app id. */
	public static c a(String appId, Context context) {
		return new c();
	}

	/** Shares to QQ: calls listener.onError, since QQ is not installed. */
	public void a(Activity activity, Bundle params, b listener) {
		listener.onError(new d(-1, "QQ is not installed"));
	}

	/** Hands an activity result on; there is no QQ request to finish, so it does nothing. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
