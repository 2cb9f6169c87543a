// Stand-in for the Baidu map SDK: convert() returns the same LatLng it was given; no coordinate shift is applied.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
	private LatLng coord;

	public enum CoordType {
		GPS
	}

	/**
	 * The type is ignored, while the SDK uses it to pick the system it converts from.
	 */
	public void from(CoordType type) {
	}

	public void coord(LatLng coord) {
		this.coord = coord;
	}

	public LatLng convert() {
		return coord;
	}
}
