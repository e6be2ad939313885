/*
 * Stands the platform progress bar upright: it measures and sizes with width and height swapped,
 * and rotates the canvas before the stock drawing. Touches become progress from their y position,
 * with bottom as 0 and top as max. The start, refresh and stop hooks are called around each
 * gesture so subclasses can override them.
 */
package com;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

/**
 * A seek bar standing upright: progress runs from the bottom (0) to the top (max).
 */
public abstract class AbsVerticalSeekBar extends ProgressBar {

	public AbsVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	void onProgressRefresh(float scale, boolean fromUser) {
		invalidate();
	}

	void onStartTrackingTouch() {
	}

	void onStopTrackingTouch() {
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with the specs swapped, so the bar lays out as a horizontal bar whose length is
		// the view's height. The next line swaps the result back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onStartTrackingTouch();
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			trackTouch(event);
			onStopTrackingTouch();
			break;
		}
		return true;
	}

	private void trackTouch(MotionEvent event) {
		int available = getHeight() - getPaddingTop() - getPaddingBottom();
		// With height 300, no padding and max 100, a touch at y 150 gives scale 0.5 and progress
		// 50. Touches past either end clamp to 0 or to max.
		float scale = 1 - (event.getY() - getPaddingTop()) / available;
		setProgress((int) (Math.max(0, Math.min(1, scale)) * getMax()));
		onProgressRefresh((float) getProgress() / getMax(), true);
	}
}
