/*
 * Squeezes a page horizontally about its outer edge as its position moves away from 0.
 */
package com.galsanix.wealthdoctor.transformer;

import android.annotation.SuppressLint;
import android.view.View;

@SuppressLint("NewApi")
public class AccordionTransformer extends ABaseTransformer {

	@SuppressLint("NewApi")
	protected void onTransform(View view, float position) {
		view.setPivotX(position < 0 ? 0 : view.getWidth());
		// Example: position -0.25 pivots on the left edge at scale 0.75; position 0.5 pivots on
		// the right edge at scale 0.5.
		view.setScaleX(position < 0 ? 1f + position : 1f - position);
	}

}
