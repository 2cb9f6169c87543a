/*
 * A two-bitmap page turn. onDraw paints the bg bitmap full size, then the fore bitmap clipped to
 * the left of edge = page width - mDrag, with a line at that edge while dragging. onTouchEvent
 * sets mDrag from how far the finger has moved left since ACTION_DOWN. On ACTION_UP a drag over
 * half the width swaps the two bitmaps, and mDrag goes back to 0 so the new fore page is shown
 * whole. Sizes given by SetScreen win when positive; otherwise the view's own size is used.
 */
package com.galsanix.wealthdoctor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A page-turn view: the fore page lies over the bg page. Dragging to the left uncovers the bg page
 * from the right edge; let go past half the width, the page is turned and the two pages change
 * places, otherwise the fore page comes back.
 */
public class PageWidget extends View {
	private int mWidth;
	private int mHeight;
	private Bitmap mForeImage;
	private Bitmap mBgImage;
	private float mDownX;
	private float mDrag;
	private Paint mEdgePaint;

	public PageWidget(Context context) {
		super(context);
		mEdgePaint = new Paint();
		mEdgePaint.setColor(Color.GRAY);
		mEdgePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void SetScreen(int w, int h) {
		mWidth = w;
		mHeight = h;
	}

	public void setBgImage(Bitmap bg) {
		mBgImage = bg;
		invalidate();
	}

	public void setForeImage(Bitmap fore) {
		mForeImage = fore;
		invalidate();
	}

	private int getPageWidth() {
		return mWidth > 0 ? mWidth : getWidth();
	}

	private int getPageHeight() {
		return mHeight > 0 ? mHeight : getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBgImage != null) {
			canvas.drawBitmap(mBgImage, 0, 0, null);
		}
		// Width 480 with a 120 px drag puts the edge at 360, so the right 120 px show the bg page.
		float edge = getPageWidth() - mDrag;
		if (mForeImage != null) {
			canvas.save();
			canvas.clipRect(0, 0, edge, getPageHeight());
			canvas.drawBitmap(mForeImage, 0, 0, null);
			canvas.restore();
		}
		if (mDrag > 0) {
			canvas.drawLine(edge, 0, edge, getPageHeight(), mEdgePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDrag = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Clamped to 0..width: a drag to the right gives 0 and uncovers nothing.
			mDrag = Math.max(0, Math.min(getPageWidth(), mDownX - event.getX()));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			mDrag = Math.max(0, Math.min(getPageWidth(), mDownX - event.getX()));
			// Integer division: for width 481 the threshold is 240, so a drag of 241 turns the
			// page.
			if (mDrag > getPageWidth() / 2) {
				Bitmap turned = mForeImage;
				mForeImage = mBgImage;
				mBgImage = turned;
			}
			// Reset after the swap, so the next frame shows the fore page unclipped.
			mDrag = 0;
			invalidate();
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
