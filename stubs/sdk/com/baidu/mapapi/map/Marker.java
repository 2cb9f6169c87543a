// Stand-in for the Baidu map SDK: a marker that keeps its position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private LatLng position;

	Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	/**
	 * Only stores the position, while the SDK also moves the marker drawn on the map.
	 */
	public void setPosition(LatLng position) {
		this.position = position;
	}
}
