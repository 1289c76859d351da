package com.valberex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valberex.R;

/**
 * Bar under a row of equally wide tab titles that follows the ViewPager: the view is split into
 * one slot per title and the bar is drawn centred in the slot of the current page, moved toward
 * the next slot by the scroll offset.
 */
public class CursorView extends View {

	private Paint mPaint;
	private int mCounts = 1;
	private int mViewWidth;
	private int mIndex;
	private float mPercent;

	public CursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.color_yellow));
	}

	/** Number of titles, so of slots the width is split into. */
	public void setCounts(int counts) {
		mCounts = Math.max(counts, 1);
		invalidate();
	}

	/** Width of the bar in pixels; 0 (or wider than a slot) makes it a whole slot wide. */
	public void setViewWidth(int width) {
		mViewWidth = width;
		invalidate();
	}

	/** Places the bar at page index, moved by percent (0 to 1) of a slot toward the next page. */
	public void setXY(int index, float percent) {
		mIndex = index;
		mPercent = percent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float slot = (float) getWidth() / mCounts;
		float barWidth = (mViewWidth > 0 && mViewWidth < slot) ? mViewWidth : slot;
		float left = (mIndex + mPercent) * slot + (slot - barWidth) / 2;
		canvas.drawRect(left, 0, left + barWidth, getHeight(), mPaint);
	}
}
