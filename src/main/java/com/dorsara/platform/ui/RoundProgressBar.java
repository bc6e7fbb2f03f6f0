/*
 * A custom View that draws a circular progress indicator. Colours, ring width, text size, max,
 * text visibility and style are read once from the RoundProgressBar attributes, with defaults.
 * setProgress clamps the value and asks for a redraw through postInvalidate, which may be called
 * from any thread. onDraw draws a full background ring, then the progress as a ring arc for style
 * 0 or as a filled wedge for any other style, and in style 0 the percentage text at the centre.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elvinix.mobile.R;

/**
 * 圆环进度条：底环、进度弧（style STROKE 为弧线，FILL 为扇形）与居中的百分比
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private boolean textIsDisplayable;
	private int style;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = a.getColor(R.styleable.RoundProgressBar_ttColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_ttSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, 0);
		a.recycle();
	}

	/** 进度限于 0..max */
	public synchronized void setProgress(int progress) {
		// With max 100, 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(max, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both centre coordinates come from the width, so the circle sits in a width-sized square
		// at the top of the view.
		float c = getWidth() / 2f;
		// The radius is inset by half the stroke so the ring stays inside the view; for width 100
		// and roundWidth 10, c is 50 and r is 45.
		float r = c - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(c, c, r, paint);
		paint.setColor(roundProgressColor);
		RectF oval = new RectF(c - r, c - r, c + r, c + r);
		if (style == 0) {
			// The arc starts at -90 degrees, which is 12 o'clock, and sweeps clockwise; progress
			// 25 of max 100 gives 90 degrees.
			canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		} else if (progress > 0) {
			paint.setStyle(Paint.Style.FILL);
			// useCenter true closes the arc through the centre, giving a pie wedge; it is skipped
			// at zero progress.
			canvas.drawArc(oval, -90, 360f * progress / max, true, paint);
		}
		if (textIsDisplayable && style == 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// Integer division truncates: progress 1 of max 3 shows 33%.
			String text = (100 * progress / max) + "%";
			// The text is centred horizontally by its measured width, and the baseline is lowered
			// by half the text size so the text sits roughly at mid-height.
			canvas.drawText(text, c - paint.measureText(text) / 2, c + textSize / 2, paint);
		}
	}
}
