/*
 * Draws a fixed sample line scaled to fill its area. The size comes from sethWidth and sethHeight
 * when they are set, or from the view's own measured size otherwise. onMeasure gives it a default
 * height of 200 dp.
 */
package com.galsanix.wealthdoctor.drawline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A test chart: a fixed sample line drawn in the area set by sethWidth and sethHeight (its own
 * size while those are 0).
 */
public class LineViewTest extends View {
	/**
	 * Fixed sample data; the largest entry sets the top of the scale.
	 */
	private static final int[] VALUES = { 53, 0, 58, 65, 78, 33, 90, 187, 82, 74, 66, 74, 147, 88, 35 };
	/**
	 * 0 means "use the view's own height"; the same holds for hWidth.
	 */
	private int hHeight;
	private int hWidth;
	private Paint paint;

	public LineViewTest(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void sethHeight(int hHeight) {
		// Redraws only when the value really changes, to avoid needless invalidations.
		if (this.hHeight != hHeight) {
			this.hHeight = hHeight;
			invalidate();
		}
	}

	public void sethWidth(int hWidth) {
		if (this.hWidth != hWidth) {
			this.hWidth = hWidth;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 200 dp is the wanted height; resolveSize keeps it unless the parent sets an exact size
		// or a smaller limit.
		int height = (int) (200 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = hWidth > 0 ? hWidth : getWidth();
		int height = hHeight > 0 ? hHeight : getHeight();
		int max = 0;
		for (int v : VALUES) {
			max = Math.max(max, v);
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, height - 1, width, height - 1, paint);
		paint.setColor(Color.rgb(0x3B, 0xB4, 0xF2));
		// 15 values leave 14 gaps, so a width of 700 px gives a 50 px step.
		float step = (float) width / (VALUES.length - 1);
		for (int i = 1; i < VALUES.length; i++) {
			// Each segment joins two neighbouring values scaled against max: the largest value
			// touches the top edge and 0 sits on the bottom line.
			canvas.drawLine(step * (i - 1), height - (float) height * VALUES[i - 1] / max,
					step * i, height - (float) height * VALUES[i] / max, paint);
		}
	}
}
