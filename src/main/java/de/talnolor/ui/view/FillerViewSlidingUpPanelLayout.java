package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.util.ViewUtils;

import de.talnolor.slidinguppanel.SlidingUpPanelLayout;

/**
 * Sliding up panel layout that does not consume touches starting on a
 * {@link ViewPagerSlidingPanelFillerView}.
 */
public class FillerViewSlidingUpPanelLayout extends SlidingUpPanelLayout {

    public FillerViewSlidingUpPanelLayout(Context context) {
        super(context);
    }

    public FillerViewSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillerViewSlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial down is checked; later events in the gesture go to the panel as usual.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are passed, so the lookup works across the overlapping filler
            // view.
            if(ViewUtils.findViewAt(this, (int)event.getRawX(), (int)event.getRawY())
                    instanceof ViewPagerSlidingPanelFillerView) {
                //We do not consume the event if on our overlapping filler view
                return false;
            }
        }
        return super.onTouchEvent(event);
    }
}
