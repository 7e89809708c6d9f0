/*
 * Sizes the ViewPager to one chosen page. onMeasure measures currentView against the offered size
 * minus padding, then passes the child's measured size plus padding back to ViewPager.onMeasure.
 * setCurrentView requests a new layout only when the view actually changes, using null-safe
 * equality. Without a current view, measurement is left to ViewPager.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dynamic height ViewPager implementation.
 */
public final class DynamicHeightViewPager extends ViewPager {
	
	/**
	 * Current view
	 */
	public View currentView;

	public DynamicHeightViewPager(Context context) {
		super(context);
	}

	public DynamicHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets view to calculate the height from.
	 *
	 * @param view View passed in
	 */
	public final void setCurrentView(View view) {
		if (!Intrinsics.areEqual(currentView, view)) {
			currentView = view;
			requestLayout();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View localChild = currentView;
		if (localChild == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int widthSizeMax = MeasureSpec.getSize(widthMeasureSpec) - (getPaddingStart() + getPaddingEnd());
		int heightSizeMax = MeasureSpec.getSize(heightMeasureSpec) - (getPaddingTop() + getPaddingBottom());
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		localChild.measure(
				MeasureSpec.makeMeasureSpec(Math.max(widthSizeMax, 0), modeWidth),
				MeasureSpec.makeMeasureSpec(Math.max(heightSizeMax, 0), modeHeight)
		);

		widthSizeMax = localChild.getMeasuredWidth() + (getPaddingStart() + getPaddingEnd());
		final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		heightSizeMax = localChild.getMeasuredHeight() + (getPaddingTop() + getPaddingBottom());
		final int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
		// An UNSPECIFIED height becomes the exact child height; otherwise the height is capped at
		// the offered size. Example: AT_MOST 1000 with 20 px of vertical padding and a 300 px
		// child yields AT_MOST 320.
		int fittedHeightMeasureSpec = modeHeight == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(heightSizeMax, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(Math.min(heightSizeMax, maxHeight), modeHeight);
		int fittedWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(widthSizeMax, maxWidth),
				modeWidth);

		super.onMeasure(fittedWidthMeasureSpec, fittedHeightMeasureSpec);
	}
}
