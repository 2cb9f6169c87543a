/*
 * A step ring sized from the smaller of the view's width and height: a gray full circle, then a
 * colored arc from 12 o'clock covering mProgress / mMax of the circle, and the count and a label
 * in the centre with text sizes taken from the radius. setmProgress stores the count and asks for
 * a redraw.
 */
package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The step circle: a ring filled clockwise from the top by mProgress out of mMax steps, with the
 * step count in its middle.
 */
public class Passometer extends View {
	private int mMax = 10000;
	private int mProgress;
	private float density;
	private Paint ringPaint;
	private Paint textPaint;
	private RectF oval = new RectF();

	public Passometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(10 * density);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.DKGRAY);
	}

	public void setmProgress(int mProgress) {
		this.mProgress = mProgress;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Height asks for the width but at most 200 dp, so the ring is square when the parent
		// allows.
		int height = resolveSize((int) Math.min(width, 200 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The stroke is centred on the oval, so subtracting its width keeps the thick ring inside
		// the view.
		float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
		// A view too small for the stroke draws nothing.
		if (radius <= 0) {
			return;
		}
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		ringPaint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(Color.rgb(0x3B, 0xB4, 0xF2));
		// Progress above mMax is capped at a full circle; 2500 of 10000 sweeps 90 degrees
		// clockwise from -90 (the top).
		canvas.drawArc(oval, -90, 360f * Math.min(mProgress, mMax) / mMax, false, ringPaint);
		textPaint.setTextSize(radius / 3);
		// The text shows the real count, even when the ring is capped.
		canvas.drawText(mProgress + "", cx, cy, textPaint);
		textPaint.setTextSize(radius / 6);
		canvas.drawText("步", cx, cy + radius / 3, textPaint);
	}
}
