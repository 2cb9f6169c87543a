// Stand-in for the Baidu map SDK: keeps the view or drawable resource an image was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private final View view;
	private final int resourceId;

	BitmapDescriptor(View view, int resourceId) {
		this.view = view;
		this.resourceId = resourceId;
	}

	/** The view given to fromView, or null. */
	public View getView() {
		return view;
	}

	/** The resource id given to fromResource, or 0. */
	public int getResourceId() {
		return resourceId;
	}
}
