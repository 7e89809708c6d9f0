/*
 * A DisableableViewPager that declines touch gestures beginning on a
 * ViewPagerSlidingPanelFillerView.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.ViewUtils;

public class NavigateMapCardViewPager extends DisableableViewPager {

    public NavigateMapCardViewPager(Context context) {
        super(context);
    }

    public NavigateMapCardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are screen-based; returning false for ACTION_DOWN tells the
            // framework this pager does not handle the gesture.
            View v = ViewUtils.findViewAt(this, (int) ev.getRawX(), (int) ev.getRawY());
            if (v instanceof ViewPagerSlidingPanelFillerView) return false;
        }
        return super.onTouchEvent(ev);
    }
}
