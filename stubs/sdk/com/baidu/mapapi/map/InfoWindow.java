// Stand-in for the Baidu map SDK: an info window that keeps its content and position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	private final BitmapDescriptor bitmapDescriptor;
	private final LatLng position;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	/**
	 * yOffset and listener are ignored, while in the SDK they shift the window and handle taps on
	 * it.
	 */
	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.bitmapDescriptor = bitmapDescriptor;
		this.position = position;
	}

	public BitmapDescriptor getBitmapDescriptor() {
		return bitmapDescriptor;
	}

	public LatLng getPosition() {
		return position;
	}
}
