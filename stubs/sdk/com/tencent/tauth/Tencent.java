// Stand-in for the QQ SDK: its Tencent instance; as on a phone without QQ, a share reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
	/** Makes the instance for an app id. */
	public static Tencent createInstance(String appId, Context context) {
		// Keeps neither appId nor context, while the QQ SDK's instance is bound to them.
		return new Tencent();
	}

	/** Shares to QQ: calls listener.onError, since QQ is not installed. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(-1, "QQ is not installed"));
	}

	/** Hands an activity result on; there is no QQ request to finish, so it does nothing. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
