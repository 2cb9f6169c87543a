// Stand-in for the WeChat SDK: a message to share, keeping what the app sets.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public Bitmap thumbImage;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/**
	 * Keeps the Bitmap itself, while the WeChat SDK compresses it into the thumbData byte array.
	 */
	public void setThumbImage(Bitmap thumbImage) {
		this.thumbImage = thumbImage;
	}
}
