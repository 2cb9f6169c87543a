/*
 * A horizontal cm ruler. onDraw places a tick for each cm from 50 to 250 at spacing px from the
 * centre, where chooseheight sits. onTouchEvent turns the drag distance since ACTION_DOWN into a
 * new chooseheight, clamps it to that range, redraws and calls the listener. Working from the
 * value and x saved on ACTION_DOWN, not from the last move, keeps rounding from adding up during a
 * long drag.
 */
package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A height ruler in cm. The value under the red middle mark is the chosen height; dragging the
 * ruler sideways changes it by one cm per tick and reports it to the HeightOnChangedListener.
 */
public class HeightChartView extends View {
	private static final int MIN_HEIGHT = 50;
	private static final int MAX_HEIGHT = 250;

	public interface HeightOnChangedListener {
		void onChanged(float height_num);
	}

	private int chooseheight = 170;
	private HeightOnChangedListener heightOnChangedListener;
	private float density;
	private float spacing;
	private Paint linePaint;
	private Paint textPaint;
	private float downX;
	private int downHeight;

	public HeightChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		// The same spacing is used for drawing and for touch, so dragging one tick width changes
		// the value by one cm.
		spacing = 10 * density;
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(density);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.DKGRAY);
	}

	public int getChooseheight() {
		return chooseheight;
	}

	public void setHeightOnChangedListener(HeightOnChangedListener heightOnChangedListener) {
		this.heightOnChangedListener = heightOnChangedListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the parent; height asks for 80 dp within what the parent's spec allows.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (80 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		int height = getHeight();
		linePaint.setColor(Color.GRAY);
		canvas.drawLine(0, 0, getWidth(), 0, linePaint);
		for (int cm = MIN_HEIGHT; cm <= MAX_HEIGHT; cm++) {
			// Example: width 400, spacing 20, chooseheight 170: the 165 tick goes at 200 + (-5 *
			// 20) = 100.
			float x = cx + (cm - chooseheight) * spacing;
			// Ticks outside the view are skipped, so only about width / spacing ticks are drawn.
			if (x < 0 || x > getWidth()) {
				continue;
			}
			float length;
			// Every 10 cm gets a half-height tick with its label below the tip, every 5 cm a
			// third, the rest a fifth.
			if (cm % 10 == 0) {
				length = height / 2f;
				canvas.drawText(cm + "", x, length + 16 * density, textPaint);
			} else if (cm % 5 == 0) {
				length = height / 3f;
			} else {
				length = height / 5f;
			}
			canvas.drawLine(x, 0, x, length, linePaint);
		}
		linePaint.setColor(Color.RED);
		// Drawn last, so the red mark lies over the tick of the chosen value.
		canvas.drawLine(cx, 0, cx, height / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downHeight = chooseheight;
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// A drag to the left raises the value: from 170 with spacing 20, a finger moved 50 px
			// left gives 170 + round(2.5) = 173.
			int value = downHeight + Math.round((downX - event.getX()) / spacing);
			value = Math.max(MIN_HEIGHT, Math.min(MAX_HEIGHT, value));
			// The listener is called only when the clamped value changes, so dragging on past
			// either end sends nothing more.
			if (value != chooseheight) {
				chooseheight = value;
				invalidate();
				if (heightOnChangedListener != null) {
					heightOnChangedListener.onChanged(chooseheight);
				}
			}
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
