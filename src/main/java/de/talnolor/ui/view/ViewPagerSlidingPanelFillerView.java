/*
 * A View that adds nothing to its base: no drawing, measuring or event handling, only the two
 * constructors needed to create it from code or inflate it from XML.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Empty space on a pager page above which the sliding panel's map shows; touches on it are left
 * to the sliding panel (see {@link FillerViewSlidingUpPanelLayout}, {@link NavigateMapCardViewPager}).
 */
public class ViewPagerSlidingPanelFillerView extends View {

    public ViewPagerSlidingPanelFillerView(Context context) {
        super(context);
    }

    public ViewPagerSlidingPanelFillerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
