/*
 * Stores the curve container's measured height in EntityUtil.lineviewheight before each draw.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.view.ViewTreeObserver;

import com.galsanix.wealthdoctor.util.EntityUtil;

class QuxianPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final PulseFragment fragment;

	QuxianPreDrawListener(PulseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		int height = fragment.quxian.getMeasuredHeight();
		int width = fragment.quxian.getMeasuredWidth();
		EntityUtil.lineviewheight = height;
		// Returning true lets the current draw pass go ahead.
		return true;
	}
}
