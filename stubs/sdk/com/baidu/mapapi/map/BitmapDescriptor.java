// Stand-in for the Baidu map SDK: keeps the view an image was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}

	/** The view given to fromView, or null. */
	public View getView() {
		return view;
	}
}
