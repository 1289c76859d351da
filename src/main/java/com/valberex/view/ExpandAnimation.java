package com.valberex.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Unfolds or folds a view by moving its bottom margin: a folded view (negative margin or gone) is
 * shown and its margin brought to 0; a shown one is brought to minus its height, then gone.
 */
public class ExpandAnimation extends Animation {

	private View mView;
	private ViewGroup.MarginLayoutParams mParams;
	private int mMarginStart;
	private int mMarginEnd;
	private boolean mWasShown;

	public ExpandAnimation(View view, int duration) {
		setDuration(duration);
		mView = view;
		mParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		mWasShown = view.getVisibility() == View.VISIBLE && mParams.bottomMargin == 0;
		mMarginStart = mParams.bottomMargin;
		mMarginEnd = mWasShown ? -view.getHeight() : 0;
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			mParams.bottomMargin = mMarginStart + (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
		} else {
			mParams.bottomMargin = mMarginEnd;
			if (mWasShown) {
				mView.setVisibility(View.GONE);
			}
		}
		mView.requestLayout();
	}
}
