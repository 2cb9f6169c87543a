/*
 * Custom chart view that draws several lines over a shared x axis and a shared vertical scale.
 * onDraw and findPoint both place points through getCount, getMax, getPointX and getPointY, so a
 * tap is matched against exactly where the circles are drawn. The static index chooses the
 * highlighted point in every chart. A tap's broadcast action depends on the static
 * EntityUtil.flagname, which must name the showing fragment before the user taps.
 */
package com.galsanix.wealthdoctor.drawline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galsanix.wealthdoctor.util.EntityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart of the monitoring tabs. Point i of every line is drawn at the same x; the point at the
 * static index is drawn larger with its value. A tap on a point's circle broadcasts the action of
 * the fragment named by EntityUtil.flagname, with the point's index as int extra "point".
 */
public class LineView extends View {

	public enum Mstyle {
		Line, Curve
	}

	/**
	 * Static, so setIndex changes the highlight for every LineView; it does not redraw, so callers
	 * must invalidate the view themselves.
	 */
	private static int index = 0;

	/**
	 * Held by reference; after changing the lines, the view must be invalidated to redraw.
	 */
	private List<Line> lines = new ArrayList<Line>();
	private Mstyle mstyle = Mstyle.Line;

	private float density;
	private Paint linePaint;
	private Paint circlePaint;
	private Paint textPaint;
	private Paint gridPaint;

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * density);
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStrokeWidth(2 * density);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.DKGRAY);
		gridPaint = new Paint();
		gridPaint.setColor(Color.LTGRAY);
		gridPaint.setStrokeWidth(1);
	}

	public static void setIndex(int i) {
		index = i;
	}

	public List<Line> getLines() {
		return lines;
	}

	public void setLines(List<Line> lines) {
		this.lines = lines;
	}

	public void setMstyle(Mstyle mstyle) {
		this.mstyle = mstyle;
	}

	/**
	 * Whole-number values take precedence; decimal values are used only when inList is null.
	 */
	private static List<? extends Number> getValues(Line line) {
		if (line.getInList() != null) {
			return line.getInList();
		}
		return line.getDoList();
	}

	private static double getValue(List<? extends Number> values, int i) {
		Number n = values.get(i);
		// A null entry is treated as 0 for both placement and scale.
		return n == null ? 0 : n.doubleValue();
	}

	/**
	 * The longest line sets the x spacing for all lines, so a shorter line ends early rather than
	 * being stretched.
	 */
	private int getCount() {
		int count = 0;
		if (lines != null) {
			for (Line line : lines) {
				List<? extends Number> values = getValues(line);
				if (values != null && values.size() > count) {
					count = values.size();
				}
			}
		}
		return count;
	}

	private double getMax() {
		double max = 0;
		if (lines != null) {
			for (Line line : lines) {
				List<? extends Number> values = getValues(line);
				if (values == null) {
					continue;
				}
				for (int i = 0; i < values.size(); i++) {
					max = Math.max(max, getValue(values, i));
				}
			}
		}
		// Only positive values raise max; if every value is 0 or below, 1 is used so getPointY
		// never divides by zero.
		return max > 0 ? max : 1;
	}

	private float getMargin() {
		return 20 * density;
	}

	private float getPointX(int i, int count) {
		float margin = getMargin();
		float width = getWidth() - 2 * margin;
		if (count <= 1) {
			return margin + width / 2;
		}
		// Points are spread evenly between the margins: with 340 px inside the margins and 5
		// points, point 2 sits at margin + 170. A single point is centred.
		return margin + width * i / (count - 1);
	}

	private float getPointY(double value, double max) {
		float margin = getMargin();
		float height = getHeight() - 2 * margin;
		// The value is scaled against max and flipped so larger values sit higher: with 200 px of
		// height and max 120, a value of 60 lands at margin + 100 and max itself touches the top
		// margin.
		return margin + height - (float) (value / max * height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float margin = getMargin();
		// Five horizontal grid lines, at the top, each quarter and the bottom of the plot area,
		// drawn even when there are no lines.
		for (int i = 0; i <= 4; i++) {
			float y = margin + (getHeight() - 2 * margin) * i / 4;
			canvas.drawLine(margin, y, getWidth() - margin, y, gridPaint);
		}
		if (lines == null) {
			return;
		}
		int count = getCount();
		double max = getMax();
		for (Line line : lines) {
			List<? extends Number> values = getValues(line);
			if (values == null || values.isEmpty()) {
				continue;
			}
			int color = line.getType() == 1 ? Color.rgb(0xF2, 0x5C, 0x5C) : Color.rgb(0x3B, 0xB4, 0xF2);
			linePaint.setColor(color);
			Path path = new Path();
			float lastX = 0;
			float lastY = 0;
			for (int i = 0; i < values.size(); i++) {
				float x = getPointX(i, count);
				float y = getPointY(getValue(values, i), max);
				if (i == 0) {
					path.moveTo(x, y);
				} else if (mstyle == Mstyle.Curve) {
					float cx = (lastX + x) / 2;
					// Both control points sit at the horizontal midpoint, level with each end, so
					// each segment leaves and meets its points flat.
					path.cubicTo(cx, lastY, cx, y, x, y);
				} else {
					path.lineTo(x, y);
				}
				lastX = x;
				lastY = y;
			}
			canvas.drawPath(path, linePaint);
			for (int i = 0; i < values.size(); i++) {
				float x = getPointX(i, count);
				float y = getPointY(getValue(values, i), max);
				// The highlighted point gets a larger filled dot and its raw value above it, so
				// whole numbers print as integers and decimals keep their fraction.
				if (i == index) {
					circlePaint.setStyle(Paint.Style.FILL);
					circlePaint.setColor(color);
					canvas.drawCircle(x, y, 6 * density, circlePaint);
					canvas.drawText(String.valueOf(values.get(i)), x, y - 10 * density, textPaint);
				} else {
					// Other points are drawn as a white fill under a coloured ring, so the ring
					// stays clear over the line.
					circlePaint.setStyle(Paint.Style.FILL);
					circlePaint.setColor(Color.WHITE);
					canvas.drawCircle(x, y, 4 * density, circlePaint);
					circlePaint.setStyle(Paint.Style.STROKE);
					circlePaint.setColor(color);
					canvas.drawCircle(x, y, 4 * density, circlePaint);
				}
			}
		}
	}

	/**
	 * The index of the point whose circle is nearest to (x, y) within a finger's reach, or -1.
	 */
	private int findPoint(float x, float y) {
		int point = -1;
		if (lines == null) {
			return point;
		}
		// reach starts at 20 dp and shrinks to each closer hit, so the nearest circle wins; with
		// equal distances the later one wins because the test uses <=.
		float reach = 20 * density;
		int count = getCount();
		double max = getMax();
		for (Line line : lines) {
			List<? extends Number> values = getValues(line);
			if (values == null) {
				continue;
			}
			for (int i = 0; i < values.size(); i++) {
				float dx = getPointX(i, count) - x;
				float dy = getPointY(getValue(values, i), max) - y;
				float distance = (float) Math.sqrt(dx * dx + dy * dy);
				if (distance <= reach) {
					reach = distance;
					// Only the index is kept, not which line it came from, since all lines share
					// the same x positions.
					point = i;
				}
			}
		}
		return point;
	}

	/**
	 * The action the fragment showing this chart registers for its point taps.
	 */
	private String getAction() {
		// Depends on the static EntityUtil.flagname; any name not listed falls back to
		// circleAction.
		String name = EntityUtil.flagname;
		if ("PulseFragment".equals(name)) {
			return EntityUtil.pulseleAction;
		} else if ("BloodPressureFragment".equals(name)) {
			return EntityUtil.bloodPressureAction;
		} else if ("BloodPressurePulseFragment".equals(name)) {
			return EntityUtil.bloodPressurepulseleAction;
		} else if ("SugarFragment".equals(name)) {
			return EntityUtil.sugerAction;
		} else if ("PassometerFragment".equals(name)) {
			return EntityUtil.passometerAction;
		} else if ("PassometerFragment1".equals(name)) {
			return EntityUtil.passometerAction1;
		}
		return EntityUtil.circleAction;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
			return true;
		case MotionEvent.ACTION_UP:
			int point = findPoint(event.getX(), event.getY());
			// Taps that miss every circle send nothing but are still consumed.
			if (point >= 0) {
				Intent intent = new Intent(getAction());
				intent.putExtra("point", point);
				getContext().sendBroadcast(intent);
			}
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
