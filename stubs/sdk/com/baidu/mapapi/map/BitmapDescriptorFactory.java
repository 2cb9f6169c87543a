// Stand-in for the Baidu map SDK: makes BitmapDescriptors that keep their source; renders nothing.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
	/**
	 * Ignores resourceId and loads no image, while the SDK makes the icon from that resource.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(null);
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(view);
	}
}
