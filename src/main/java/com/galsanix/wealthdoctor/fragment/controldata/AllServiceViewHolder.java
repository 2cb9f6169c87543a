/*
 * Keeps a row's TextView in the view's tag, so AllServiceAdapter can refill recycled rows without
 * another lookup.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.widget.TextView;

final class AllServiceViewHolder {
	final AllServiceActivity activity;

	AllServiceViewHolder(AllServiceActivity activity) {
		this.activity = activity;
	}

	public TextView content;
}
