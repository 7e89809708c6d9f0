/*
 * Base pager adapter that hands each page chosen as primary to a DynamicHeightViewPager through
 * setCurrentView. The page object is expected to be the page's View itself.
 */
package app.connection.details;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.talnolor.ui.view.DynamicHeightViewPager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Passes the currently active page view to the {@link DynamicHeightViewPager}.
 */
public abstract class DynamicPagerAdapter extends PagerAdapter {

    @Override public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object item) {
        // Any other container type throws, so subclasses can back only that pager.
        if (!(container instanceof DynamicHeightViewPager)) {
            throw new IllegalArgumentException("ViewPager must be an instance of "
                    + DynamicHeightViewPager.class.getName());
        }
        ((DynamicHeightViewPager) container).setCurrentView((View) item);
    }
}
