/*
 * Keeps a row's TextView in the view's tag, so BloodPressureAdapter can refill recycled rows
 * without another lookup.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.widget.TextView;

final class BloodPressureViewHolder {
	final BloodPressureActivity activity;

	BloodPressureViewHolder(BloodPressureActivity activity) {
		this.activity = activity;
	}

	public TextView content;
}
