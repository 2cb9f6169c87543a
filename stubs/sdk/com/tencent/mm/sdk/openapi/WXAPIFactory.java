// Stand-in for the WeChat SDK: the API it makes reports WeChat not installed and sends nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			/** Records nothing; returns true, so the app goes on to its installed check. */
			public boolean registerApp(String appId) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return false;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				return false;
			}
		};
	}
}
